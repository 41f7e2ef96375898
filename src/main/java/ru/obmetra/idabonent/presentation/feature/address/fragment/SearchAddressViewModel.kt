package ru.obmetra.idabonent.presentation.feature.address.fragment

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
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
import kotlinx.coroutines.flow.transform
import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.domain.contract.usecase.SearchAddressUseCase
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.usecase.search.param.SearchAddressParam
import ru.obmetra.idabonent.presentation.feature.address.fragment.flow.SearchAddressAction
import ru.obmetra.idabonent.presentation.feature.address.fragment.flow.SearchAddressChange
import ru.obmetra.idabonent.presentation.feature.address.fragment.flow.SearchAddressReducer
import ru.obmetra.idabonent.presentation.feature.address.fragment.flow.SearchAddressViewState

@FlowPreview
@ExperimentalCoroutinesApi
class SearchAddressViewModel(
    private val searchAddressUseCase: SearchAddressUseCase
) : DtkBaseViewModel<SearchAddressAction, SearchAddressViewState>() {

    private val reducer = SearchAddressReducer()

    private var queryJob: Job? = null

    /**
     * The transform widens the element type to SearchAddressChange so that onStart can emit
     * LoadingChange before any result and catch can emit ErrorChange. A ResponseException gives
     * its display message; any other failure gives its own message.
     */
    private fun sendQueryAddress(param: SearchAddressParam) =
        searchAddressUseCase.execute(param).map { SearchAddressChange.SuccessChange(it) }
            .transform<SearchAddressChange.SuccessChange, SearchAddressChange> { emit(it) }
            .onStart { emit(SearchAddressChange.LoadingChange) }
            .catch { if(it is ResponseException) emit(SearchAddressChange.ErrorChange(it.model.displayErrorMessage)) else emit(SearchAddressChange.ErrorChange(it.message.orEmpty())) }

    /**
     * Every call starts its own collection in viewModelScope, a new query cancelling the previous one, scanned from a fresh
     * SearchAddressViewState(true) rather than the last state. Idle states, including that seed
     * when idle, never reach stateLiveData.
     */
    override fun bind(action: SearchAddressAction) {
        if (action is SearchAddressAction.SendQueryAddressAction) queryJob?.cancel()
        val job = flowOf(action).run {
            // Actions other than SendQueryAddressAction produce no change here.
            merge(
                filterIsInstance<SearchAddressAction.SendQueryAddressAction>()
                    .map { SearchAddressParam(it.query) }
                    .flatMapConcat { sendQueryAddress(it) }
            )
        }.scan(SearchAddressViewState(true)) { state: SearchAddressViewState, change: SearchAddressChange -> reducer(state, change) }
            .filter { state: SearchAddressViewState -> !state.isIdle }
            .distinctUntilChanged()
            .onEach { stateLiveData.value = it }
            .launchIn(viewModelScope)
        if (action is SearchAddressAction.SendQueryAddressAction) queryJob = job
    }

}
