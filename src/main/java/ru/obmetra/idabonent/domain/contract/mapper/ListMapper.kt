/*
 * Maps a whole list at once, and neither the input list nor the result may be null.
 */
package ru.obmetra.idabonent.domain.contract.mapper

interface ListMapper<I, O> {
    fun map(input: List<I>): List<O>
}
