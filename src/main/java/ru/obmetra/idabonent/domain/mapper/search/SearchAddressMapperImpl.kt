/*
 * Converts an address suggestion into the search model, defaulting every missing text field to an
 * empty string. It also picks one locality level to supply both the place name and its FIAS id.
 */
package ru.obmetra.idabonent.domain.mapper.search

import ru.obmetra.idabonent.data.ws.dto.dadata.DaDataAddress
import ru.obmetra.idabonent.domain.contract.mapper.SearchAddressMapper
import ru.obmetra.idabonent.domain.model.search.SearchAddressModel

class SearchAddressMapperImpl : SearchAddressMapper {
    override fun map(input: DaDataAddress): SearchAddressModel {

        // The most precise locality available: settlement, then city, then region
        val (place, placeFiasId) = when {
            // isNullOrEmpty is true for both a missing data block and an empty settlement. So with
            // settlement "" and city "Tver", the city branch wins. A whitespace-only settlement is
            // not empty and would still be chosen.
            !input.data?.settlement.isNullOrEmpty() -> {
                Pair(input.data?.settlement.orEmpty(), input.data?.settlementFiasId.orEmpty())
            }
            !input.data?.city.isNullOrEmpty() -> {
                Pair(input.data?.city.orEmpty(), input.data?.cityFiasId.orEmpty())
            }
            else -> {
                // This is reached even when region is missing, which gives an empty name and id.
                // The name and id always come from the same level, so they match.
                Pair(input.data?.region.orEmpty(), input.data?.regionFiasId.orEmpty())
            }
        }

        // Only fiasId and cityNameForDeliveryCheck come from the chosen level; every other field
        // is copied directly.
        return SearchAddressModel(
            suggestion = input.value.orEmpty(),
            nameCountry = input.data?.nameCountry.orEmpty(),
            nameRegion = input.data?.nameRegion.orEmpty(),
            nameCity = input.data?.nameCity.orEmpty(),
            nameStreet = input.data?.nameStreet.orEmpty(),
            houseNumber = input.data?.houseNumber.orEmpty(),
            kladrCityId = input.data?.kladrCityId.orEmpty(),
            postal = input.data?.postal.orEmpty(),
            fiasId = placeFiasId,
            cityNameForDeliveryCheck = place
        )
    }
}
