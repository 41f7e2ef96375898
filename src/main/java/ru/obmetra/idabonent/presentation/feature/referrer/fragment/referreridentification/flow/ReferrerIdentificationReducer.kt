package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referreridentification.flow

class ReferrerIdentificationReducer :
        (ReferrerIdentificationViewState, ReferrerIdentificationChange) -> ReferrerIdentificationViewState {

    /**
     * Returns a new state through copy and never changes the incoming one.
     */
    override fun invoke(state: ReferrerIdentificationViewState, change: ReferrerIdentificationChange): ReferrerIdentificationViewState =
        when (change) {
            is ReferrerIdentificationChange.EnabledReferrerChange -> state.enabledAuthState(change.isAuthorize)
            // Loading and error both just set isIdle; every other field keeps its previous value.
            ReferrerIdentificationChange.LoadingChange,
            is ReferrerIdentificationChange.ErrorChange -> state.idleState()
        }
}
