/*
 * Maps the service's partner through a new PartnerMapperImpl. It returns null, not an empty model,
 * when the service has no partner.
 */
package ru.obmetra.idabonent.domain.mapper.activation.service

import ru.obmetra.idabonent.data.ws.dto.activation.service.Service
import ru.obmetra.idabonent.domain.contract.mapper.ServicePartnerMapper
import ru.obmetra.idabonent.domain.mapper.activation.PartnerMapperImpl
import ru.obmetra.idabonent.domain.model.user.PartnerModel

class ServicePartnerMapperImpl : ServicePartnerMapper {

    override fun map(input: Service): PartnerModel? {
        return input.partner?.let { PartnerMapperImpl().map(it) }
    }

}
