/*
 * Maps each ContractChange to the matching ContractViewState copy method and returns a new state
 * for each change. The reducer keeps nothing between calls.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contract.flow

class ContractReducer : (ContractViewState, ContractChange) -> ContractViewState {

    override fun invoke(state: ContractViewState, change: ContractChange): ContractViewState {
        // The when is used as an expression over a sealed class, so it must be exhaustive. A new
        // ContractChange subtype will not compile until it gets a branch here.
        return when (change) {
            is ContractChange.LoadingContractChange -> state.loadingContractState()
            is ContractChange.SuccessContractChange -> state.successContractState(change.body)
            is ContractChange.ErrorChange -> state.errorContractState(change.message)
            is ContractChange.CompletedStepChange -> state.completedStepState()
        }
    }
}
