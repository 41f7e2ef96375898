/*
 * Pure reducer that turns the previous PointScheduleViewState and one PointScheduleChange into the
 * next state.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.schedule.flow

class PointScheduleReducer : (PointScheduleViewState, PointScheduleChange) -> PointScheduleViewState {

    /**
     * Each branch calls the matching copy method on the state, and the sealed type makes a new
     * subclass fail compilation until it has a branch.
     */
    override fun invoke(
        state: PointScheduleViewState,
        change: PointScheduleChange
    ): PointScheduleViewState = when (change) {
        is PointScheduleChange.GetChangeScheduleChange -> state.changeScheduleState(change.model)
        is PointScheduleChange.LoadingChange -> state.setLoadingState()
        is PointScheduleChange.UpdateSuccessChange -> state.setUpdateSuccess(change.model)
        is PointScheduleChange.UpdateErrorChange -> state.setErrorState(change.message)
    }
}
