/*
 * Applies a single-item Mapper to a whole list, mapping each element in order.
 */
package ru.obmetra.idabonent.domain.contract.mapper

class ListMapperImpl<I, O>(
    @JvmField val mapper: Mapper<I, O>
) : ListMapper<I, O> {
    override fun map(input: List<I>): List<O> {
        return input.map { item ->
            mapper.map(item)
        }
    }
}
