/*
 * Maps an input list that is never null into a result list that may be null.
 */
package ru.obmetra.idabonent.domain.contract.mapper

interface NullableOutputListMapper<I, O> {
    fun map(input: List<I>): List<O>?
}
