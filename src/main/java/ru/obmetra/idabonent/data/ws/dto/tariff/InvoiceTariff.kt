/*
 * Carries an invoice payment parsed from JSON by Gson: amounts in base, USD and another currency,
 * matching payment URLs, and contact fields. Every property is nullable, so an absent key gives
 * null, not a parse error.
 */
package ru.obmetra.idabonent.data.ws.dto.tariff

import com.google.gson.annotations.SerializedName

class InvoiceTariff(

    @SerializedName("invoiceID")
    val idInvoice: Int?,

    @SerializedName("value")
    val price: Double?,

    @SerializedName("valueUSD")
    val priceUsd: Double?,

    @SerializedName("valueCurrency")
    val priceCurrency: Double?,

    @SerializedName("paymentTitle")
    val title: String?,

    @SerializedName("paymentDescription")
    val description: String?,

    @SerializedName("phone")
    val phone: String?,

    @SerializedName("email")
    val email: String?,

    @SerializedName("paymentUrl")
    val urlPayment: String?,

    @SerializedName("paymentUrlUSD")
    val urlPaymentUsd: String?, // payment link in USD

    @SerializedName("currency")
    val currency: CurrencyTariff?,

    @SerializedName("initialValueUSD")
    val initialValueUsd: Double?
)
