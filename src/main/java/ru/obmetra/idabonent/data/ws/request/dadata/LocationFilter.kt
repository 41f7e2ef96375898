package ru.obmetra.idabonent.data.ws.request.dadata

import com.google.gson.annotations.SerializedName

/**
 * Serialized under the key kladr_id inside the request's locations list.
 */
data class LocationFilter(
    @SerializedName("kladr_id") var kladr: String
)
