package ru.obmetra.idabonent.data.ws.dto.tariff

import com.google.gson.annotations.SerializedName

/**
 * Currency of a price.
 */
class CurrencyTariff(
    @SerializedName("sign")
    val sign: String?,
    @SerializedName("code")
    val code: String?
)
