package ru.obmetra.idabonent.data.ws.request.account

import com.google.gson.annotations.SerializedName

/**
 * The subscriber's answer to an account confirmation (resolution) request.
 */
class AccountConfirmRequest(
    @SerializedName("confirm")
    val isConfirm: Boolean
)
