/*
 * Identifier and title of a transaction's type, both nullable.
 */
package ru.obmetra.idabonent.data.ws.dto.referrer

import com.google.gson.annotations.SerializedName

data class TransactionType(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("title")
    val title: String?,
)
