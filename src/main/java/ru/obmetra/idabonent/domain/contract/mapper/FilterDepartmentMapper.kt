/*
 * Maps a DaDataCode DTO into a FilterDepartmentModel in the search domain, and the input must not
 * be null.
 */
package ru.obmetra.idabonent.domain.contract.mapper

import ru.obmetra.idabonent.data.ws.dto.dadata.DaDataCode
import ru.obmetra.idabonent.domain.model.search.FilterDepartmentModel

interface FilterDepartmentMapper : Mapper<DaDataCode, FilterDepartmentModel>
