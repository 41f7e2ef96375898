/*
 * Immutable screen state in which each helper returns an altered copy, so the reducer never
 * changes the instance it receives.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.compliance.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.operator.OperatorModel

data class ComplianceViewState(
    val isIdle: Boolean = false,
    val isLoadingComplianceState: Boolean = false,
    val body: String? = null,
    val options: List<OperatorModel.OptionModel>? = null,
    val errorMessage: String? = null,
) : DtkBaseState {

    fun loadingComplianceState(): ComplianceViewState {
        return copy(
            isIdle = false,
            isLoadingComplianceState = true
        )
    }

    fun successComplianceState(
        body: String,
        options: List<OperatorModel.OptionModel>
    ): ComplianceViewState {
        // errorMessage is not reset here, so a message set by an earlier failure stays in the
        // state after a later success.
        return copy(
            isIdle = false,
            isLoadingComplianceState = false,
            body = body,
            options = options
        )
    }

    fun errorComplianceState(
        message: String
    ): ComplianceViewState {
        // Body and options keep their earlier values, so content from a previous success stays in
        // the state next to the message.
        return copy(
            isIdle = false,
            isLoadingComplianceState = false,
            errorMessage = message
        )
    }

    /**
     * Only isIdle changes, and the loading flag, content and error keep whatever values they
     * already had.
     */
    fun completedStepState(): ComplianceViewState {
        return copy(
            isIdle = true
        )
    }

}
