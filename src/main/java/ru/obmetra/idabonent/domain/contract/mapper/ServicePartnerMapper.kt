/*
 * Maps a Service DTO into a PartnerModel, or into null when an implementation yields none.
 */
package ru.obmetra.idabonent.domain.contract.mapper

import ru.obmetra.idabonent.data.ws.dto.activation.service.Service
import ru.obmetra.idabonent.domain.model.user.PartnerModel

interface ServicePartnerMapper : Mapper<Service, PartnerModel?>
