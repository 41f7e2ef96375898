/*
 * Builds the tariff detail block from a possibly null tariff. It fills in counters, descriptions,
 * flags, limits and social networks with fallback values.
 */
package ru.obmetra.idabonent.domain.mapper.tariff

import ru.obmetra.idabonent.data.ws.dto.tariff.Tariff
import ru.obmetra.idabonent.domain.contract.mapper.NullableInputListMapperImpl
import ru.obmetra.idabonent.domain.contract.mapper.TariffInfoMapper
import ru.obmetra.idabonent.domain.model.tariff.SelectTariffModel

class TariffInfoMapperImpl : TariffInfoMapper {
    /**
     * A null tariff still gives a complete block, because every field except simCardStartBalance
     * falls back to a default.
     */
    override fun map(input: Tariff?): SelectTariffModel.InfoModel {
        // Counters, discounts and bandwidth default to 0, and the unlimited flags default to
        // false. So a missing flag means the numeric counter applies. The SIM limit range defaults
        // to 0 to Int.MAX_VALUE, so a missing maximum places no upper bound. Social networks are
        // mapped item by item through TariffSocialNetworkMapperImpl, wrapped for a nullable list.
        // simCardStartBalance has no default and stays null when absent.
        return SelectTariffModel.InfoModel(
            operatorId = input?.idOperator ?: 0,
            operatorTitle = input?.operatorTitle.orEmpty(),
            operatorFile = input?.operatorFile.orEmpty(),
            internetCounter = input?.internetCounter ?: 0.0,
            minutesCounter = input?.minutesCounter ?: 0,
            smsCounter = input?.smsCounter ?: 0,
            internetDescription = input?.internetDescription.orEmpty(),
            minutesDescription = input?.minutesDescription.orEmpty(),
            smsDescription = input?.smsDescription.orEmpty(),
            notificationForCustomer = input?.notificationForCustomer.orEmpty(),
            isUnlimInternet = input?.isUnlimInternet ?: false,
            isUnlimMinutes = input?.isUnlimMinutes ?: false,
            isUnlimSms = input?.isUnlimSms ?: false,
            socialNetworks = NullableInputListMapperImpl(TariffSocialNetworkMapperImpl()).map(input?.socialNetworks),
            discountValue = input?.discountValue ?: 0,
            discountPeriod = input?.discountPeriod ?: 0,
            priceDescription = input?.priceDescription.orEmpty(),
            bandwidthCounter = input?.bandwidthCounter ?: 0,
            operatorSimLimitMin = input?.operatorSimLimitMin ?: 0,
            operatorSimLimitMax = input?.operatorSimLimitMax ?: Int.MAX_VALUE,
            simCardStartBalance = input?.simCardStartBalance
        )
    }
}
