package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.finish.flow

/**
 * Builds the next finish state from the current one and a change.
 */
class PointFinishReducer : (PointFinishViewState, PointFinishChange) -> PointFinishViewState {
    override fun invoke(state: PointFinishViewState, change: PointFinishChange): PointFinishViewState =
        when (change) {
            is PointFinishChange.GetCountAndNameChange -> state.successCountAndNameState(change.name, change.count)
        }
}
