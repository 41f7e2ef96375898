/*
 * Turns a DaData name suggestion into a FilterNameModel whose name is the suggestion's value, or
 * empty when that value is null.
 */
package ru.obmetra.idabonent.domain.mapper.search

import ru.obmetra.idabonent.data.ws.dto.dadata.DaDataName
import ru.obmetra.idabonent.domain.contract.mapper.FilterNameMapper
import ru.obmetra.idabonent.domain.model.search.FilterNameModel

class FilterNameMapperImpl : FilterNameMapper {
    override fun map(input: DaDataName): FilterNameModel = FilterNameModel(name = input.value.orEmpty())
}
