/*
 * Converts a Partner response into a PartnerModel. Most fields are copied as they are, type and
 * state become nested id/title pairs, and the region is mapped through SelectRegionMapperImpl.
 */
package ru.obmetra.idabonent.domain.mapper.activation

import ru.obmetra.idabonent.data.ws.dto.activation.Partner
import ru.obmetra.idabonent.domain.contract.mapper.PartnerMapper
import ru.obmetra.idabonent.domain.mapper.tariff.SelectRegionMapperImpl
import ru.obmetra.idabonent.domain.model.user.PartnerModel

class PartnerMapperImpl : PartnerMapper {
    /**
     * When the response omits a SIM limit, that limit becomes 0. A new region mapper is created on
     * every call.
     */
    override fun map(input: Partner): PartnerModel = PartnerModel(
        id = input.partnerId,
        type = PartnerModel.PartnerTypeModel(input.partnerType.id, input.partnerType.title),
        state = PartnerModel.PartnerStateModel(input.partnerState.id, input.partnerState.title),
        phone = input.phone,
        email = input.email,
        inn = input.inn,
        organizationName = input.organizationName,
        director = input.director,
        deliveryAddress = input.deliveryAddress,
        region = SelectRegionMapperImpl().map(input.region),
        distributorPartnerSimLimit = input.distributorPartnerSimLimit ?: 0,
        orderSimLimitMin = input.orderSimLimitMin ?: 0
    )
}
