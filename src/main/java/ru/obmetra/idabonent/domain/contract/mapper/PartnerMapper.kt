/*
 * Maps an activation Partner DTO into a user-domain PartnerModel, one per call.
 */
package ru.obmetra.idabonent.domain.contract.mapper

import ru.obmetra.idabonent.data.ws.dto.activation.Partner
import ru.obmetra.idabonent.domain.model.user.PartnerModel

interface PartnerMapper : Mapper<Partner, PartnerModel>
