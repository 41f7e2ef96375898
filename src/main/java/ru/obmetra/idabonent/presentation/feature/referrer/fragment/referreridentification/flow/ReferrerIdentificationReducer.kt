/*
 * Maps each change onto the current view state through the state's own copy helpers. The reducer
 * keeps no state of its own and returns a new state on each call.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referreridentification.flow

import ru.obmetra.idabonent.domain.model.ErrorModel

class ReferrerIdentificationReducer :
        (ReferrerIdentificationViewState, ReferrerIdentificationChange) -> ReferrerIdentificationViewState {

    override fun invoke(state: ReferrerIdentificationViewState, change: ReferrerIdentificationChange): ReferrerIdentificationViewState =
        when (change) {
            is ReferrerIdentificationChange.EnabledReferrerChange -> state.enabledAuthState(change.isAuthorize)
            // Loading just sets isIdle; every other field keeps its previous value.
            ReferrerIdentificationChange.LoadingChange -> state.idleState()
            is ReferrerIdentificationChange.ErrorChange ->
                state.errorState(ErrorModel(ErrorModel.EMPTY_CODE, change.message, change.message, emptyList()))
        }
}
