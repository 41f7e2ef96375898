package ru.obmetra.idabonent.data.ws.dto.country

import com.google.gson.annotations.SerializedName

/**
 * A country of eSIM operators.
 */
class Country(
    @SerializedName("countryID")
    val idCountry: Int?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("flagFile")
    val flagUrl: String?,
    @SerializedName("hasRegions")
    val hasRegions: Boolean?
)
