package ru.obmetra.idabonent.data.ws.dto.account

import com.google.gson.annotations.SerializedName

/**
 * An account confirmation (resolution) request and its message.
 */
class AccountConfirm(
    @SerializedName("accountConfirmID")
    val id: Int?,
    @SerializedName("message")
    val message: String?
)
