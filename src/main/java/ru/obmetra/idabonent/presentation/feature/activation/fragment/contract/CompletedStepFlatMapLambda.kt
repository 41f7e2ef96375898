/*
 * Serves as the flatMap transform for the contract's completion action. It picks between
 * completing the step at once and loading the activation first.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contract

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat

import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contract.flow.ContractChange

/**
 * Completes the contract step for the draft's activation; without one the current activation is
 * loaded first.
 */
@ExperimentalCoroutinesApi
@FlowPreview
internal class CompletedStepFlatMapLambda(
    private val viewModel: ContractViewModel,
) : suspend (ActivationModel?) -> Flow<ContractChange> {
    override suspend fun invoke(activation: ActivationModel?): Flow<ContractChange> =
        if (activation != null) {
            // A non-null activation skips any loading and goes straight to the step completion.
            viewModel.completeStep(activation)
        } else {
            // flatMapConcat makes each fetched activation's completion flow run to its end before
            // the next fetched activation is handled.
            viewModel.fetchStateActivation().flatMapConcat { viewModel.completedStepChange(it) }
        }
}
