/*
 * Results that the reducer folds into the view state: loading started, success with body text and
 * options, failure with a message, or the step finished.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.compliance.flow

import ru.obmetra.idabonent.domain.model.operator.OperatorModel

sealed class ComplianceChange {

    object LoadingComplianceChange : ComplianceChange()

    data class SuccessComplianceChange(
        val body: String,
        val options: List<OperatorModel.OptionModel>,
    ) : ComplianceChange()

    data class ErrorChange(
        val message: String,
    ) : ComplianceChange()

    object CompletedStepChange : ComplianceChange()

}
