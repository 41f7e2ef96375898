/*
 * Turns a region-list action into view states for the screen. bind routes fetch actions into
 * fetchRegions, which emits a loading change and then an empty, success or error change. scan
 * folds each change through the reducer, starting from RegionListViewState(true). States that are
 * not idle and differ from the last one are written to stateLiveData.
 */
package ru.obmetra.idabonent.presentation.feature.region.fragment

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.scan
import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.domain.contract.usecase.GetRegionListUseCase
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.usecase.tariff.param.GetRegionListParam
import ru.obmetra.idabonent.presentation.feature.region.fragment.flow.RegionListAction
import ru.obmetra.idabonent.presentation.feature.region.fragment.flow.RegionListChange
import ru.obmetra.idabonent.presentation.feature.region.fragment.flow.RegionListReducer
import ru.obmetra.idabonent.presentation.feature.region.fragment.flow.RegionListViewState

@ExperimentalCoroutinesApi
@FlowPreview
class RegionListViewModel(
    private val getRegionListUseCase: GetRegionListUseCase
) : DtkBaseViewModel<RegionListAction, RegionListViewState>() {

    private val reducer = RegionListReducer()

    /**
     * The use case result becomes a change: an empty list gives the empty change, and any other
     * list travels inside the success change.
     */
    private fun fetchRegions(param: GetRegionListParam) =
        getRegionListUseCase
            .execute(param)
            .map {
                if (it.isEmpty()) RegionListChange.RegionsLoadedEmptyChange
                else RegionListChange.RegionsLoadedSuccessChange(it)
            }
            .onStart { emit(RegionListChange.LoadingRegionsChange) }
            .catch {
                // Only ResponseException becomes an error change carrying its display message;
                // catch ends the flow for any other exception, so nothing more is emitted.
                if (it is ResponseException) {
                    emit(RegionListChange.RegionsLoadedError(it.model.displayErrorMessage))
                }
            }

    /**
     * Each call launches its own collection in viewModelScope, and viewModelScope cancels it.
     */
    override fun bind(action: RegionListAction) {
        flowOf(action)
            .run {
                // Filtering keeps only fetch actions, so other action types yield no change and no
                // state.
                merge(filterIsInstance<RegionListAction.FetchRegionListAction>()
                    .flatMapConcat {
                        // flatMapConcat finishes one fetch before it starts the next.
                        fetchRegions(it.param)
                    })
            }
            .scan(RegionListViewState(true)) { previousState: RegionListViewState, change: RegionListChange ->
                reducer.invoke(previousState, change)
            }
            .filter { !it.isIdle }
            .distinctUntilChanged()
            .onEach { stateLiveData.value = it }
            .launchIn(viewModelScope)
    }
}
