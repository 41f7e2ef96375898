package ru.obmetra.idabonent.data.ws.dto.dadata

import com.google.gson.annotations.SerializedName

/**
 * One suggestion of the passport issuing department (by its code).
 */
class DaDataCode(
    @SerializedName("value")
    val value: String?,
    @SerializedName("data")
    val data: Data?
) {
    class Data(
        @SerializedName("code")
        val code: String?,
        @SerializedName("name")
        val name: String?
    )
}
