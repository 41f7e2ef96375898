/*
 * Builds the service part of the activation model from a service DTO. Missing strings become empty
 * strings, the type falls back to NONE, and only the tariff selection is taken from the input.
 */
package ru.obmetra.idabonent.domain.mapper.activation.service

import ru.obmetra.idabonent.data.ws.dto.activation.service.Service
import ru.obmetra.idabonent.domain.contract.mapper.ServiceServiceMapper
import ru.obmetra.idabonent.domain.mapper.country.SelectCountryMapperImpl
import ru.obmetra.idabonent.domain.mapper.country.SelectOperatorMapperImpl
import ru.obmetra.idabonent.domain.mapper.tariff.SelectRegionMapperImpl
import ru.obmetra.idabonent.domain.mapper.tariff.SelectTariffMapperImpl
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.common.ServiceTypeModel

class ServiceServiceMapperImpl : ServiceServiceMapper {

    override fun map(input: Service): ActivationModel.ServiceModel {
        // A null idType is looked up as NONE's id. An id that valueBy does not recognise also ends
        // as NONE, so typeService is never null.
        val type = ServiceTypeModel.valueBy(input.idType ?: ServiceTypeModel.NONE.id) ?: ServiceTypeModel.NONE
        val phone = input.phone ?: ""
        val addressHand = input.address ?: ""
        val sizeSim = input.nameTariff ?: ""

        // Only the tariff is mapped from input data.
        val tariff = SelectTariffMapperImpl().map(input.selectTariff)
        // Region, country and operator are always mapped from null, so this mapper never fills
        // them from the service.
        val region = SelectRegionMapperImpl().map(null)
        val country = SelectCountryMapperImpl().map(null)
        val operator = SelectOperatorMapperImpl().map(null)

        val roomId = input.stateChangeRoomHash ?: ""
        val changeState = input.stateChangeHash ?: ""

        val isFinishState = input.inFinalState
        // True only when the reason is non-null and has a non-whitespace character. For example,
        // null, "" and "  " all give false, while "late" gives true.
        val isDeclined = !input.contractDeclineReason.isNullOrBlank()

        // isSimAfter is always null from this mapper.
        return ActivationModel.ServiceModel(
            isSimAfter = null,
            typeService = type,
            phone = phone,
            address = addressHand,
            nameTariff = sizeSim,
            selectTariff = tariff,
            selectRegion = region,
            selectCountry = country,
            selectOperator = operator,
            stateChangeRoomHash = roomId,
            stateChangeHash = changeState,
            inFinalState = isFinishState,
            hasDeclineReason = isDeclined
        )
    }

}
