package ru.obmetra.idabonent.data.ws.dto.balance

import com.google.gson.annotations.SerializedName

/**
 * Invoice for a balance top-up.
 */
class InvoiceBalance(
    @SerializedName("invoiceID")
    val invoiceId: Int?,
    @SerializedName("value")
    val value: Double?,
    @SerializedName("commission")
    val commission: Double?,
    @SerializedName("phone")
    val phone: String?,
    @SerializedName("paymentUrl")
    val urlPayment: String?
)
