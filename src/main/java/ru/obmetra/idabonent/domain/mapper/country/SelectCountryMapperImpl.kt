/*
 * Converts a possibly null Country into a SelectCountryModel. A null country, like any null field,
 * gives EMPTY_ID, an empty name and flag URL, and hasRegions false.
 */
package ru.obmetra.idabonent.domain.mapper.country

import ru.obmetra.idabonent.data.ws.dto.country.Country
import ru.obmetra.idabonent.domain.contract.mapper.SelectCountryMapper
import ru.obmetra.idabonent.domain.model.operator.SelectCountryModel

class SelectCountryMapperImpl : SelectCountryMapper {
    override fun map(input: Country?): SelectCountryModel = SelectCountryModel(
        id = input?.idCountry ?: SelectCountryModel.EMPTY_ID,
        name = input?.title.orEmpty(),
        flagUrl = input?.flagUrl.orEmpty(),
        hasRegions = input?.hasRegions ?: false
    )
}
