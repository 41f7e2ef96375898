/*
 * Maps each element with the wrapped Mapper; a null input list yields an empty list.
 */
package ru.obmetra.idabonent.domain.contract.mapper

class NullableInputListMapperImpl<I, O>(
    @JvmField val mapper: Mapper<I, O>
) : NullableInputListMapper<I, O> {
    override fun map(input: List<I>?): List<O> {
        return input?.map { item ->
            mapper.map(item)
        } ?: emptyList()
    }
}
