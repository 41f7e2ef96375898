/*
 * Turns each SearchAddressChange into the next SearchAddressViewState by calling the matching copy
 * helper on the state. The reducer keeps no state of its own.
 */
package ru.obmetra.idabonent.presentation.feature.address.fragment.flow

/**
 * Implemented as a function type, so it can be passed wherever a (state, change) -> state function
 * is expected.
 */
class SearchAddressReducer : (SearchAddressViewState, SearchAddressChange) -> SearchAddressViewState {
    /**
     * The input state is never changed. For example, ErrorChange("x") on a state that already has
     * suggestions keeps those suggestions and sets errorMessage to "x".
     */
    override operator fun invoke(state: SearchAddressViewState, change: SearchAddressChange): SearchAddressViewState =
        when (change) {
            is SearchAddressChange.LoadingChange -> state.loadingSuggestionsState()
            is SearchAddressChange.SuccessChange -> state.successSuggestionsState(change.model)
            is SearchAddressChange.ErrorChange -> state.errorSuggestionsState(change.message)
            is SearchAddressChange.LoadingCdekDeliveryChange -> state.loadingisLoadingCdekDeliveryState()
            is SearchAddressChange.SuccessCdekDeliveryChange -> state.successCdekDeliveryState(change.message)
            is SearchAddressChange.ErrorCdekDeliveryChange -> state.errorCdekDeliveryState(change.message)
            is SearchAddressChange.ErrorAddressCompleteChange -> state.errorCompleteAddressState()
            is SearchAddressChange.SuccessAddressCompleteChange -> state.successCompleteAddressState()
        }
}
