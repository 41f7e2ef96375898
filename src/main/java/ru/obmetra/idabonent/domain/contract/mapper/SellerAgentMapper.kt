/*
 * Contract that maps a nullable SellerAgent DTO to a nullable ActivationModel.SellerAgentModel.
 */
package ru.obmetra.idabonent.domain.contract.mapper

import ru.obmetra.idabonent.data.ws.dto.seller.SellerAgent
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

interface SellerAgentMapper : Mapper<SellerAgent?, ActivationModel.SellerAgentModel?>
