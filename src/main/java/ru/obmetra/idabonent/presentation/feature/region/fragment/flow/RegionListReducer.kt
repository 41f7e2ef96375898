/*
 * Turns each region list change into a new view state by calling the state's matching copy method.
 */
package ru.obmetra.idabonent.presentation.feature.region.fragment.flow

class RegionListReducer : (RegionListViewState, RegionListChange) -> RegionListViewState {
    /**
     * The when is exhaustive over the sealed class, so any new change type must be handled here to
     * compile.
     */
    override fun invoke(
        state: RegionListViewState,
        change: RegionListChange
    ): RegionListViewState = when (change) {
        is RegionListChange.LoadingRegionsChange -> state.awaitRegionList()
        is RegionListChange.RegionsLoadedEmptyChange -> state.emptyRegionList()
        is RegionListChange.RegionsLoadedSuccessChange -> state.successRegionList(change.model)
        is RegionListChange.RegionsLoadedError -> state.errorRegionList(change.message)
    }
}
