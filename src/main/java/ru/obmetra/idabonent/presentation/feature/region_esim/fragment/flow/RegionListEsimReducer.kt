/*
 * Maps each change to the matching copy method on RegionListEsimViewState and keeps no state of
 * its own, so equal inputs give equal results.
 */
package ru.obmetra.idabonent.presentation.feature.region_esim.fragment.flow

class RegionListEsimReducer : (RegionListEsimViewState, RegionListEsimChange) -> RegionListEsimViewState {

    override fun invoke(state: RegionListEsimViewState, change: RegionListEsimChange): RegionListEsimViewState {
        // The when is used as a value over a sealed class, so a new change type won't compile
        // without a branch here.
        return when (change) {
            is RegionListEsimChange.LoadingRegionsChange -> state.awaitRegionListEsim()
            is RegionListEsimChange.RegionsLoadedEmptyChange -> state.emptyRegionListEsim()
            is RegionListEsimChange.RegionsLoadedSuccessChange -> state.successRegionListEsim(
                change.regionsListModel,
                change.esimSelectionState
            )
            is RegionListEsimChange.RegionsLoadedError -> state.errorRegionListEsim(change.message)
            is RegionListEsimChange.RegionConfirmChange -> state.successSelectRegion(change.esimSelectionState)
        }
    }
}
