/*
 * Maps each PointAddingChange to a new PointAddingViewState by calling the matching state method.
 * The when is exhaustive over the sealed class, so a new change type needs a branch here.
 * ErrorChange is the only change carrying data, its message.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.adding.flow

/**
 * PointAddingReducer: (PointAddingViewState, PointAddingChange) -> PointAddingViewState
 *
 * */
class PointAddingReducer :
    (PointAddingViewState, PointAddingChange) -> PointAddingViewState {

    override fun invoke(
        state: PointAddingViewState,
        change: PointAddingChange
    ): PointAddingViewState = when (change) {
        is PointAddingChange.ValidationChange -> state.validateDataState(true)
        is PointAddingChange.NotValidationChange -> state.validateDataState(false)
        is PointAddingChange.LoadingChange -> state.loadingState()
        is PointAddingChange.SuccessChange -> state.successState()
        is PointAddingChange.ErrorChange -> state.errorState(change.message)
        is PointAddingChange.CompleteStepChange -> state.changeScheduleState()
    }

}
