/*
 * One response that pairs a transaction list with its Meta total count.
 */
package ru.obmetra.idabonent.data.ws.dto.referrer

import com.google.gson.annotations.SerializedName

data class ReferrerTransactions(
    @SerializedName("transactions")
    val transactions: List<Transaction>?,
    @SerializedName("meta")
    val meta: Meta?,
)
