/*
 * Maps a DaDataParty DTO into a FilterInnModel in the search domain.
 */
package ru.obmetra.idabonent.domain.contract.mapper

import ru.obmetra.idabonent.data.ws.dto.dadata.DaDataParty
import ru.obmetra.idabonent.domain.model.search.FilterInnModel

interface FilterInnMapper : Mapper<DaDataParty, FilterInnModel>
