/*
 * Gson body for a DaData query: the search text, a result count that defaults to 10, an optional
 * type and optional kladr_id location filters.
 */
package ru.obmetra.idabonent.data.ws.request.dadata

import com.google.gson.annotations.SerializedName

data class DaDataRequest(
        @SerializedName("query") var query: String,
        @SerializedName("count") val count: Int = 10,
        @SerializedName("type") var type: String? = null,
        @SerializedName("locations") var locations: List<LocationFilter>? = null
)
