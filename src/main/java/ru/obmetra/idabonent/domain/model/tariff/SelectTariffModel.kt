/*
 * Holds one selectable tariff and its operator details, social networks and billing period as
 * Parcelable values, so a whole tariff can be passed between Android components through a Bundle.
 * The nested types exist only as parts of SelectTariffModel, and every one of them is Parcelable
 * so that the outer class can be written to a Parcel.
 */
package ru.obmetra.idabonent.domain.model.tariff

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.obmetra.idabonent.domain.model.payment.CurrencyModel

/**
 * isPlusable and isMinusable are the only mutable fields, and they default to false. Because they
 * sit in the primary constructor, they still count in equals, hashCode and copy.
 */
@Parcelize
data class SelectTariffModel(
    val id: Int,
    val title: String,
    val description: String,
    val price: Double,
    val urlLogo: String,
    val info: InfoModel,
    val currency: CurrencyModel,
    val tariffPeriod: TariffPeriod,
    val partnerOrderPrice: Double,
    val availableSimCount: Int,
    var isPlusable: Boolean = false,
    var isMinusable: Boolean = false
) : Parcelable {

    @Parcelize
    data class InfoModel(
        val operatorId: Int,
        val operatorTitle: String,
        val operatorFile: String,
        val internetCounter: Double,
        val minutesCounter: Int,
        val smsCounter: Int,
        val internetDescription: String,
        val minutesDescription: String,
        val smsDescription: String,
        val notificationForCustomer: String,
        val isUnlimInternet: Boolean,
        val isUnlimMinutes: Boolean,
        val isUnlimSms: Boolean,
        val socialNetworks: List<SocialNetworkModel>,
        val discountValue: Int,
        val discountPeriod: Int,
        val priceDescription: String,
        val bandwidthCounter: Int,
        val operatorSimLimitMin: Int,
        val operatorSimLimitMax: Int,
        val simCardStartBalance: Double?
    ) : Parcelable {

        companion object {
            const val EMPTY_COUNTER = 0
        }
    }

    @Parcelize
    data class SocialNetworkModel(
        val title: String,
        val urlLogo: String
    ) : Parcelable

    /**
     * pricePeriodTitle is nullable, so readers must handle a missing title.
     */
    @Parcelize
    data class TariffPeriod(val isTemporarily: Boolean, val days: Int, val pricePeriodTitle: String?) : Parcelable

    /**
     * These zero constants are plain compile-time values that callers can compare id and price
     * against.
     */
    companion object {
        const val EMPTY_ID = 0
        const val EMPTY_PRICE = 0.0
    }
}
