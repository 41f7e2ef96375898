/*
 * Maps a list that may be null into a result list that is never null.
 */
package ru.obmetra.idabonent.domain.contract.mapper

interface NullableInputListMapper<I, O> {
    fun map(input: List<I>?): List<O>
}
