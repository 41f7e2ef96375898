/*
 * Serves as the click callback of the contract screen's next button. It forwards the click to the
 * view model as an action.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contract

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

import ru.obmetra.idabonent.presentation.feature.activation.fragment.contract.flow.ContractAction

/**
 * Next on the contract screen completes the step.
 */
@ExperimentalCoroutinesApi
@FlowPreview
internal class ContractNextClickHandler(private val fragment: StepContractFragment) : () -> Unit {
    /**
     * The cast expects fragment.viewModel to be a ContractViewModel; any other type throws
     * ClassCastException on click.
     */
    override fun invoke() {
        (fragment.viewModel as ContractViewModel).dispatch(ContractAction.SendCompletedStepAction)
    }
}
