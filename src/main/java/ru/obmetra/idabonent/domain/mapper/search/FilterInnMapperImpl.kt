/*
 * Turns a DaData party suggestion into a FilterInnModel. The suggestion's value becomes the name
 * and data.inn becomes the INN; each is empty when missing.
 */
package ru.obmetra.idabonent.domain.mapper.search

import ru.obmetra.idabonent.data.ws.dto.dadata.DaDataParty
import ru.obmetra.idabonent.domain.contract.mapper.FilterInnMapper
import ru.obmetra.idabonent.domain.model.search.FilterInnModel

class FilterInnMapperImpl : FilterInnMapper {
    override fun map(input: DaDataParty): FilterInnModel = FilterInnModel(
        name = input.value.orEmpty(),
        inn = input.data?.inn.orEmpty()
    )
}
