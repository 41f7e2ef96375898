/*
 * Maps each element with the wrapped Mapper, but returns null rather than an empty list when the
 * input list is empty.
 */
package ru.obmetra.idabonent.domain.contract.mapper

class NullableOutputListMapperImpl<I, O>(
    @JvmField val mapper: Mapper<I, O>
) : NullableOutputListMapper<I, O> {
    override fun map(input: List<I>): List<O>? {
        return input.takeIf { it.isNotEmpty() }
            ?.map { item ->
                mapper.map(item)
            }
    }
}
