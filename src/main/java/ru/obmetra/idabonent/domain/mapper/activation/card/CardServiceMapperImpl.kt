package ru.obmetra.idabonent.domain.mapper.activation.card

import ru.obmetra.idabonent.data.ws.dto.activation.card.Activation
import ru.obmetra.idabonent.domain.contract.mapper.CardServiceMapper
import ru.obmetra.idabonent.domain.mapper.country.SelectCountryMapperImpl
import ru.obmetra.idabonent.domain.mapper.country.SelectOperatorMapperImpl
import ru.obmetra.idabonent.domain.mapper.payment.CurrencyMapperImpl
import ru.obmetra.idabonent.domain.mapper.tariff.SelectRegionMapperImpl
import ru.obmetra.idabonent.domain.mapper.tariff.SelectTariffMapperImpl
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.common.CardTypeModel
import ru.obmetra.idabonent.domain.model.user.UserAuthTypeModel

class CardServiceMapperImpl: CardServiceMapper {

    /**
     * inFinalState and hasDeclineReason feed CardMapperImpl's fallback for unknown state ids.
     */
    override fun map(input: Activation): ActivationModel.ServiceModel {
        val data = input.data

        // Absent data maps to zeros, empty strings and false. Unknown card type ids fall back to
        // NONE. hasDeclineReason is false for a null, empty or whitespace-only reason.
        return ActivationModel.ServiceModel(
            isSimAfter = data?.isSimAfter ?: false,
            simCardType = CardTypeModel.valueBy(id = data?.idType ?: CardTypeModel.NONE.id) ?: CardTypeModel.NONE,
            simCardIdOnline = data?.idSimCard ?: 0,
            iccid = data?.simICCID ?: "",
            phone = data?.phone ?: "",
            vendorName = input.namePartner ?: "",
            simTariff = data?.nameTariff ?: "",
            currency = CurrencyMapperImpl().map(input.data?.currency),
            selectedTariff = SelectTariffMapperImpl().map(input.data?.selectTariff),
            selectedRegion = SelectRegionMapperImpl().map(input.data?.selectRegion),
            selectedCountry = SelectCountryMapperImpl().map(input.data?.selectCountry),
            selectedOperator = SelectOperatorMapperImpl().map(input.data?.selectOperator),
            qrShareUrl = input.data?.stateChangeHash ?: "",
            userHashKey = input.data?.stateChangeRoomHash ?: "",
            authType = if (("simmotiv.id.abonent").startsWith("ru.goldensim")) {
                UserAuthTypeModel.SELLER
            } else {
                // A missing or unrecognised seller auth type id ends as NONE.
                UserAuthTypeModel.valueBy(input.idSellerAuthType ?: UserAuthTypeModel.NONE.id)
            } ?: UserAuthTypeModel.NONE,
            inFinalState = data?.inFinalState ?: false,
            hasDeclineReason = !data?.contractDeclineReason.isNullOrBlank(),
        )
    }
}
