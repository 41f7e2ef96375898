/*
 * One referrer transaction parsed by Gson; createDate stays a raw string, and transactionType
 * holds a nested id and title.
 */
package ru.obmetra.idabonent.data.ws.dto.referrer

import com.google.gson.annotations.SerializedName

data class Transaction(
    @SerializedName("transactionID")
    val transactionId: Int?,
    @SerializedName("transactionType")
    val transactionType: TransactionType?,
    @SerializedName("value")
    val value: Double?,
    @SerializedName("createDate")
    val createDate: String?,
)
