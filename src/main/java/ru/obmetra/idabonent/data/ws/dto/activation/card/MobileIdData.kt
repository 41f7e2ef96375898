package ru.obmetra.idabonent.data.ws.dto.activation.card

import com.google.gson.annotations.SerializedName

/**
 * Mobile ID authorization data of an activation.
 */
class MobileIdData(
    @SerializedName("authUrl")
    val authUrl: String?
)
