/*
 * Builds the operator model from the service's selected operator. The id falls back to 0 and the
 * texts fall back to empty strings when the operator or a field is null. The decline reason is
 * read from the service itself, so it is kept even when no operator is selected.
 */
package ru.obmetra.idabonent.domain.mapper.activation.service

import ru.obmetra.idabonent.data.ws.dto.activation.service.Service
import ru.obmetra.idabonent.domain.contract.mapper.ServiceOperatorMapper
import ru.obmetra.idabonent.domain.model.operator.OperatorModel

class ServiceOperatorMapperImpl : ServiceOperatorMapper {

    override fun map(input: Service): OperatorModel {
        val selectOperator = input.selectOperator
        val idOperator = selectOperator?.idOperator ?: 0
        val title = selectOperator?.title ?: ""
        val logoUrl = selectOperator?.logoUrl ?: ""
        val declineReason = input.contractDeclineReason ?: ""
        val signatureDescription = selectOperator?.signatureDescriptionAgreement ?: ""

        return OperatorModel(
            id = idOperator,
            title = title,
            logoUrl = logoUrl,
            bodyDeclineReason = declineReason,
            bodyForSignature = signatureDescription
        )
    }

}
