/*
 * Gson model of an organization suggestion with its display value.
 */
package ru.obmetra.idabonent.data.ws.dto.dadata

import com.google.gson.annotations.SerializedName

/**
 * One organization suggestion (name and INN).
 */
class DaDataParty(
    @SerializedName("value")
    val value: String?,
    @SerializedName("data")
    val data: Data?
) {
    /**
     * Reads only inn, as a nullable string.
     */
    class Data(
        @SerializedName("inn")
        val inn: String?
    )
}
