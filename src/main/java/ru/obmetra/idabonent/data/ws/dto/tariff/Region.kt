package ru.obmetra.idabonent.data.ws.dto.tariff

import com.google.gson.annotations.SerializedName

/**
 * A region where SIM cards are activated.
 */
class Region(
    @SerializedName("regionID")
    val idRegion: Int?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("countryID")
    val idCountry: Int?,
    @SerializedName("regionCode")
    val regionCode: Int?,
    @SerializedName("kladr")
    val kladr: String?,
    @SerializedName("availableToChoose")
    val availableToChoose: Boolean?
)
