/*
 * Extracts the selected operator of a card activation into an OperatorModel, and also carries over
 * the contract decline reason from the activation data.
 */
package ru.obmetra.idabonent.domain.mapper.activation.card

import ru.obmetra.idabonent.data.ws.dto.activation.card.Activation
import ru.obmetra.idabonent.domain.contract.mapper.Mapper
import ru.obmetra.idabonent.domain.model.operator.OperatorModel

/**
 * The selected operator of a card activation; without one every field is blank.
 */
class CardOperatorMapperImpl : Mapper<Activation, OperatorModel> {
    override fun map(input: Activation): OperatorModel {
        // This is null when the activation has no data or no selected operator. The operator
        // fields then fall back to 0 or empty, but bodyDeclineReason is read from data directly
        // and is kept even without an operator.
        val operator = input.data?.selectOperator
        return OperatorModel(
            id = operator?.idOperator ?: 0,
            title = operator?.title.orEmpty(),
            logoUrl = operator?.logoUrl.orEmpty(),
            bodyDeclineReason = input.data?.contractDeclineReason.orEmpty(),
            bodyForSignature = operator?.signatureDescriptionAgreement.orEmpty()
        )
    }
}
