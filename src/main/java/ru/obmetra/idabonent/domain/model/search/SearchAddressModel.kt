/*
 * Holds one address suggestion and its parts; suggestion, country and region are non-null, and
 * every field after nameRegion may be null.
 */
package ru.obmetra.idabonent.domain.model.search

data class SearchAddressModel(
    val suggestion: String,
    val nameCountry: String,
    val nameRegion: String,
    val nameCity: String?,
    val nameStreet: String?,
    val houseNumber: String?,
    val kladrCityId: String?,
    val postal: String?,
    val fiasId: String?,
    val cityNameForDeliveryCheck: String?
)
