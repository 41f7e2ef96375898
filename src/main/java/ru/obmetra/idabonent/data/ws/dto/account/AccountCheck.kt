package ru.obmetra.idabonent.data.ws.dto.account

import com.google.gson.annotations.SerializedName

/**
 * Result of the account check: the message to show the subscriber.
 */
class AccountCheck(
    @SerializedName("message")
    val message: String?
)
