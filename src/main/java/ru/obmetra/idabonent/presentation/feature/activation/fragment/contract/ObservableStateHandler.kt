/*
 * Observes ContractViewState for StepContractFragment and maps each state onto the loader, the
 * contract text view or an error dialog.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contract

import androidx.lifecycle.Observer

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

import ru.obmetra.idabonent.presentation.feature.activation.fragment.contract.flow.ContractViewState
import ru.obmetra.idabonent.presentation.utils.extensions.asHtml
import ru.obmetra.idabonent.presentation.utils.extensions.showErrorDialog

/**
 * Renders the contract screen: loader while loading, then the contract text or the error.
 */
@ExperimentalCoroutinesApi
@FlowPreview
internal class ObservableStateHandler(private val fragment: StepContractFragment) : Observer<ContractViewState> {
    /**
     * The checks run in order: loading wins over body, and body over error. A state with none of
     * the three leaves the screen as it is.
     */
    override fun onChanged(value: ContractViewState) {
        if (value.isLoadingContractState) {
            fragment.renderLoadingState(true)
        } else if (value.body != null) {
            fragment.renderLoadingState(false)
            // The body is treated as HTML and shown through asHtml.
            fragment.binding.contractContentView.text = value.body.asHtml()
        } else if (value.errorMessage != null) {
            fragment.renderLoadingState(false)
            fragment.showErrorDialog(value.errorMessage)
        }
    }
}
