/*
 * Maps each PhoneChange onto a new PhoneViewState through the state's copy helpers, and the
 * reducer keeps no state of its own.
 */
package ru.obmetra.idabonent.presentation.feature.authorization.fragment.phone.flow

class PhoneReducer : (PhoneViewState, PhoneChange) -> PhoneViewState {

    override fun invoke(state: PhoneViewState, change: PhoneChange): PhoneViewState {
        // The when is exhaustive over the sealed PhoneChange, so any new subclass needs a branch
        // here.
        return when (change) {
            is PhoneChange.LoadingChange -> state.loadingState()
            is PhoneChange.SuccessChange -> state.successState(change.phone)
            is PhoneChange.ErrorChange -> state.errorState(change.message)
            is PhoneChange.SuccessData -> state.successData(change.codes)
        }
    }
}
