/*
 * Gson model of a delivery city suggestion with its display value.
 */
package ru.obmetra.idabonent.data.ws.dto.dadata

import com.google.gson.annotations.SerializedName

/**
 * One delivery-service city suggestion.
 */
class DaDataDelivery(
    @SerializedName("value")
    val value: String?,
    @SerializedName("data")
    val data: Data?
) {
    /**
     * Reads only kladr_id; Gson skips other keys.
     */
    class Data(
        @SerializedName("kladr_id")
        val kladrId: String?
    )
}
