/*
 * Maps a DaDataName DTO into a FilterNameModel in the search domain.
 */
package ru.obmetra.idabonent.domain.contract.mapper

import ru.obmetra.idabonent.data.ws.dto.dadata.DaDataName
import ru.obmetra.idabonent.domain.model.search.FilterNameModel

interface FilterNameMapper : Mapper<DaDataName, FilterNameModel>
