/*
 * Carries an invoice to pay: base, USD and currency prices, title and description, contact phone
 * and email, payment links and currency. The primary constructor sets every field, while the short
 * constructor takes only the id, price, phone and payment link.
 */
package ru.obmetra.idabonent.domain.model.payment

data class InvoiceModel(
    val id: Int,
    val price: Double,
    val priceUsd: Double?,
    val priceCurrency: Double,
    val title: String,
    val description: String,
    val phone: String,
    val email: String,
    val urlPayment: String,
    val urlPaymentUsd: String?,
    val currency: CurrencyModel)
{
    /**
     * Fills every other field from the companion constants, including the nullable priceUsd and
     * urlPaymentUsd, so neither is null when an invoice is built this way.
     */
    constructor(id: Int,
                price: Double,
                phone: String,
                urlPayment: String): this(
            id = id,
            price = price,
            priceUsd = EMPTY_PRICE,
            priceCurrency = EMPTY_PRICE,
            title = EMPTY_TITLE,
            description = EMPTY_DESCRIPTION,
            phone = phone,
            email = EMPTY_EMAIL,
            urlPayment = urlPayment,
            urlPaymentUsd = EMPTY_URL,
            currency = CurrencyModel(EMPTY_SIGN, EMPTY_CODE)
    )
    companion object{
        const val EMPTY_ID = 0
        const val EMPTY_PRICE = 0.0
        const val EMPTY_TITLE = ""
        const val EMPTY_DESCRIPTION = ""
        const val EMPTY_EMAIL = ""
        const val EMPTY_URL = ""
        const val EMPTY_SIGN = ""
        const val EMPTY_CODE = ""
    }
}
