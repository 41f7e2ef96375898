/*
 * Copies a seller agent's id and name into the activation's seller-agent model, and returns null
 * when no agent is given.
 */
package ru.obmetra.idabonent.domain.mapper.activation.card

import ru.obmetra.idabonent.data.ws.dto.seller.SellerAgent
import ru.obmetra.idabonent.domain.contract.mapper.SellerAgentMapper
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

class SellerAgentMapperImpl : SellerAgentMapper {

    override fun map(input: SellerAgent?): ActivationModel.SellerAgentModel? {
        if (input == null) return null
        return ActivationModel.SellerAgentModel(
            id = input.id,
            name = input.name
        )
    }
}
