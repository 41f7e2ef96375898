/*
 * Turns a DaData department suggestion into a FilterDepartmentModel. The name comes from
 * data.name, then from the suggestion's value, and is empty if both are missing.
 */
package ru.obmetra.idabonent.domain.mapper.search

import ru.obmetra.idabonent.data.ws.dto.dadata.DaDataCode
import ru.obmetra.idabonent.domain.contract.mapper.FilterDepartmentMapper
import ru.obmetra.idabonent.domain.model.search.FilterDepartmentModel

class FilterDepartmentMapperImpl : FilterDepartmentMapper {
    override fun map(input: DaDataCode): FilterDepartmentModel = FilterDepartmentModel(
        code = input.data?.code.orEmpty(),
        name = input.data?.name ?: input.value.orEmpty()
    )
}
