/*
 * Gson model of one address suggestion: the display string plus the structured parts read from the
 * item's "data" object.
 */
package ru.obmetra.idabonent.data.ws.dto.dadata

import com.google.gson.annotations.SerializedName

/**
 * One address suggestion of the suggestions service.
 */
class DaDataAddress(
    @SerializedName("value")
    val value: String?,
    @SerializedName("data")
    val data: Data?
) {
    /**
     * Structured address fields. Each is nullable and stays null when its key is absent. The
     * *_with_type keys fill the name* fields, and the fias and kladr keys hold the service's
     * identifiers as strings.
     */
    class Data(
        @SerializedName("settlement")
        val settlement: String?,
        @SerializedName("settlement_fias_id")
        val settlementFiasId: String?,
        @SerializedName("city")
        val city: String?,
        @SerializedName("city_fias_id")
        val cityFiasId: String?,
        @SerializedName("region")
        val region: String?,
        @SerializedName("region_fias_id")
        val regionFiasId: String?,
        @SerializedName("country")
        val nameCountry: String?,
        @SerializedName("region_with_type")
        val nameRegion: String?,
        @SerializedName("city_with_type")
        val nameCity: String?,
        @SerializedName("street_with_type")
        val nameStreet: String?,
        @SerializedName("house")
        val houseNumber: String?,
        @SerializedName("city_kladr_id")
        val kladrCityId: String?,
        @SerializedName("postal_code")
        val postal: String?
    )
}
