/*
 * Describes one tariff plan parsed from JSON by Gson. It covers operator and region, price and
 * period, the internet, minutes and SMS counters with their descriptions and unlimited flags,
 * discount and package terms, social networks, and currency. Each property is bound to its key by
 * @SerializedName, so Kotlin names such as availableSimCount can differ from keys such as
 * SIMsCounter. Gson ignores unknown keys, so a mistyped key string leaves its field empty without
 * any error.
 */
package ru.obmetra.idabonent.data.ws.dto.tariff

import com.google.gson.annotations.SerializedName

/**
 * Every property except the three unlimited flags is nullable, so callers must handle missing
 * values. The flags are non-null Booleans, and each stays false when its key is absent from the
 * JSON.
 */
class Tariff(

    @SerializedName("tariffID")
    val idTariff: Int?,

    @SerializedName("operatorID")
    val idOperator: Int?,

    @SerializedName("operatorTitle")
    val operatorTitle: String?,

    @SerializedName("operatorFile")
    val operatorFile: String?,

    @SerializedName("operatorSimLimitMin")
    val operatorSimLimitMin: Int?,

    @SerializedName("operatorSimLimitMax")
    val operatorSimLimitMax: Int?,

    @SerializedName("regionID")
    val idRegion: Int?,

    @SerializedName("title")
    val title: String?,

    @SerializedName("description")
    val description: String?,

    @SerializedName("notificationForCustomer")
    val notificationForCustomer: String?,

    @SerializedName("price")
    val price: Double?,

    @SerializedName("pricePeriodTitle")
    val pricePeriodTitle: String?,

    @SerializedName("simCardStartBalance")
    val simCardStartBalance: Double?,

    @SerializedName("internetCounter")
    val internetCounter: Double?,

    @SerializedName("minutesCounter")
    val minutesCounter: Int?,

    @SerializedName("smsCounter")
    val smsCounter: Int?,

    @SerializedName("internetDescription")
    val internetDescription: String?,

    @SerializedName("minutesDescription")
    val minutesDescription: String?,

    @SerializedName("smsDescription")
    val smsDescription: String?,

    @SerializedName("internetUnlim")
    val isUnlimInternet: Boolean = false,

    @SerializedName("minutesUnlim")
    val isUnlimMinutes: Boolean = false,

    @SerializedName("smsUnlim")
    val isUnlimSms: Boolean = false,

    @SerializedName("file")
    val urlFile: String?,

    @SerializedName("socialNetworks")
    val socialNetworks: List<SocialNetwork>?,

    @SerializedName("currency")
    val currency: CurrencyTariff?,

    @SerializedName("discountValue")
    val discountValue: Int?,

    @SerializedName("discountPeriod")
    val discountPeriod: Int?,

    @SerializedName("priceDescription")
    val priceDescription: String?,

    @SerializedName("bandwidth")
    val bandwidthCounter: Int?,

    @SerializedName("package")
    val packageTariff: Boolean?,

    @SerializedName("packagePeriod")
    val packagePeriod: Int?,

    @SerializedName("distributorPartnerOrderPrice")
    val partnerOrderPrice: Double?,

    @SerializedName("SIMsCounter")
    val availableSimCount: Int?

) {
    // One social network entry attached to the tariff, holding a title and an icon URL; either may
    // be null.
    class SocialNetwork(
        @SerializedName("title")
        val title: String?,

        @SerializedName("icon")
        val urlIcon: String?
    )
}
