/*
 * Maps a card activation response to the activation's service model. Plain fields are copied with
 * false, 0 or empty-string defaults. Each nested selection (tariff, region, country, operator and
 * currency) goes to its own mapper, which receives null when the data is absent.
 */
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

    override fun map(input: Activation): ActivationModel.ServiceModel {
        val data = input.data

        // typeCard ends at CardTypeModel.NONE when the data has no type id or the id matches
        // nothing. hasDeclineReason is true only when the decline reason has non-whitespace text,
        // and CardMapperImpl reads it together with inFinalState to infer a missing state.
        return ActivationModel.ServiceModel(
            isSimAfter = data?.isSimAfter ?: false,
            typeCard = CardTypeModel.valueBy(id = data?.idType ?: CardTypeModel.NONE.id) ?: CardTypeModel.NONE,
            idSim = data?.idSimCard ?: 0,
            iccId = data?.simICCID ?: "",
            phone = data?.phone ?: "",
            namePartner = input.namePartner ?: "",
            nameTariff = data?.nameTariff ?: "",
            currency = CurrencyMapperImpl().map(input.data?.currency),
            selectTariff = SelectTariffMapperImpl().map(input.data?.selectTariff),
            selectRegion = SelectRegionMapperImpl().map(input.data?.selectRegion),
            selectCountry = SelectCountryMapperImpl().map(input.data?.selectCountry),
            selectOperator = SelectOperatorMapperImpl().map(input.data?.selectOperator),
            stateChangeHash = input.data?.stateChangeHash ?: "",
            stateChangeRoomHash = input.data?.stateChangeRoomHash ?: "",
            userAuthType = if (("simmotiv.id.abonent").startsWith("ru.goldensim")) {
                UserAuthTypeModel.SELLER
            } else {
                // A missing seller auth type id, or one that matches nothing, ends as
                // UserAuthTypeModel.NONE through the trailing fallback.
                UserAuthTypeModel.valueBy(input.idSellerAuthType ?: UserAuthTypeModel.NONE.id)
            } ?: UserAuthTypeModel.NONE,
            inFinalState = data?.inFinalState ?: false,
            hasDeclineReason = !data?.contractDeclineReason.isNullOrBlank(),
        )
    }
}
