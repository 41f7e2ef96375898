/*
 * Drives the sellers-of-representer list screen by turning user actions into flows of change
 * objects, folding them through the reducer into view states and writing each non-idle state to
 * stateLiveData. Search text goes through one long-lived stream built in init, while every other
 * action passed to bind starts its own short pipeline in viewModelScope. The create, disable,
 * list-fetch and activation methods each return a flow of changes that these pipelines consume.
 * All of them except the list fetch emit LoadingChange first, and all four send errors to the same
 * error handler.
 */
package ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.scan

import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.domain.contract.usecase.CreateSellerOfRepresenterUseCase
import ru.obmetra.idabonent.domain.contract.usecase.DisableSellerOfRepresenterUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetSellersOfRepresenterListUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetStateActivationUseCase
import ru.obmetra.idabonent.domain.model.activation.StateActivationModel
import ru.obmetra.idabonent.domain.model.sellerofrepresenter.SellerOfRepresenterModel
import ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list.flow.SellerOfRepresenterListAction
import ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list.flow.SellerOfRepresenterListDistributionChange
import ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list.flow.SellersOfRepresenterListReducer
import ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list.flow.SellersOfRepresenterListViewState

/**
 * ViewModel списка продавцов представителя
 */
@ExperimentalCoroutinesApi
@FlowPreview
class SellersOfRepresenterListViewModel(
    internal val getSellerOfRepresenterListUseCase: GetSellersOfRepresenterListUseCase,
    private val createSellerOfRepresenterUseCase: CreateSellerOfRepresenterUseCase,
    private val disableSellerOfRepresenterUseCase: DisableSellerOfRepresenterUseCase,
    private val stateActivationUseCase: GetStateActivationUseCase
) : DtkBaseViewModel<SellerOfRepresenterListAction, SellersOfRepresenterListViewState>() {

    /** Редьюсер */
    private val reducer = SellersOfRepresenterListReducer()

    /** Поток поисковых запросов */
    private val searchQueries = MutableSharedFlow<String>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * The search pipeline is built once for the ViewModel's lifetime. Its scan keeps state across
     * queries, but it starts from its own initial state, separate from the states built in bind.
     */
    init {
        // Only a query that stays unchanged for 300 ms is fetched, so typing "a" then "ab" within
        // 300 ms fetches just "ab". flatMapLatest cancels a fetch that is still running when a
        // newer query arrives. An empty query becomes null, so it loads the same unfiltered list
        // as GetAllSellersOfRepresenter.
        searchQueries
            .debounce(300L)
            .flatMapLatest { fetchSellerOfRepresenterList(it.takeIf { query -> query.isNotEmpty() }) }
            .scan(SellersOfRepresenterListViewState(true)) { state, change -> reducer.invoke(state, change) }
            .filter { !it.isIdle }
            .onEach { stateLiveData.value = it }
            .launchIn(viewModelScope)
    }

    /**
     * Each call launches a new collection, so calls neither wait for nor cancel one another. Each
     * one folds from a fresh SellersOfRepresenterListViewState(true), not from the state the
     * screen already shows.
     */
    override fun bind(action: SellerOfRepresenterListAction) {
        // Queries go to the one search stream, so debounce and flatMapLatest span keystrokes.
        if (action is SellerOfRepresenterListAction.Search) searchQueries.tryEmit(action.query)
        // Every branch wraps the same single action and filters it by type, so at most one branch
        // emits. A Search action matches none of them, which leaves only scan's initial state to
        // reach the isIdle filter.
        merge(
            flowOf(action)
                .filterIsInstance<SellerOfRepresenterListAction.GetAllSellersOfRepresenter>()
                .flatMapConcat { fetchSellerOfRepresenterList(null) },
            flowOf(action)
                .filterIsInstance<SellerOfRepresenterListAction.CreateSellerOfRepresenter>()
                .flatMapConcat { createSellerOfRepresenterList() },
            flowOf(action)
                .filterIsInstance<SellerOfRepresenterListAction.DisableSellerOfRepresenter>()
                .flatMapConcat { disableSellerOfRepresenterList(it.sellerOfRepresenter) },
            flowOf(action)
                .filterIsInstance<SellerOfRepresenterListAction.GetStateActivationAction>()
                .flatMapConcat { fetchStateActivation() }
        )
            .scan(SellersOfRepresenterListViewState(true)) { state, change -> reducer.invoke(state, change) }
            .filter { !it.isIdle }
            .onEach { stateLiveData.value = it }
            .launchIn(viewModelScope)
    }

    /**
     * Emits loading first, then one CreateSellerOfRepresenterChange for each value from the use
     * case. Failures go to the shared error handler.
     */
    internal fun createSellerOfRepresenterList(): Flow<SellerOfRepresenterListDistributionChange> =
        createSellerOfRepresenterUseCase.execute()
            .map<_, SellerOfRepresenterListDistributionChange> {
                // The explicit type arguments on map widen the element type to the sealed change
                // type. That lets onStart and catch emit other change subclasses into the same
                // flow.
                SellerOfRepresenterListDistributionChange.CreateSellerOfRepresenterChange(it)
            }
            .onStart { emit(SellerOfRepresenterListDistributionChange.LoadingChange) }
            .catch(FetchSellerOfRepresenterListErrorHandler())

    /**
     * Loading is always emitted before the use case flow is collected. A server error from the use
     * case or from the mapping ends the flow with a single fail change.
     */
    internal fun disableSellerOfRepresenterList(
        model: SellerOfRepresenterModel
    ): Flow<SellerOfRepresenterListDistributionChange> =
        disableSellerOfRepresenterUseCase.execute(model)
            .map<_, SellerOfRepresenterListDistributionChange> {
                // The use case's result value is dropped; the change only reports that an element
                // arrived.
                SellerOfRepresenterListDistributionChange.DisableSellerOfRepresenterChange
            }
            .onStart { emit(SellerOfRepresenterListDistributionChange.LoadingChange) }
            .catch(FetchSellerOfRepresenterListErrorHandler())

    /** Загрузка списка без отдельного состояния загрузки */
    internal fun fetchSellerOfRepresenterList(query: String?): Flow<SellerOfRepresenterListDistributionChange> =
        getSellerOfRepresenterListUseCase.execute(query)
            .map(FetchSellerOfRepresenterListMap())
            .catch(FetchSellerOfRepresenterListErrorHandler())

    /**
     * Uses the same loading-then-result shape as create, with the success mapping kept in a
     * separate private function.
     */
    internal fun fetchStateActivation(): Flow<SellerOfRepresenterListDistributionChange> =
        stateActivationUseCase.execute()
            .map { successFetchStateActivation(it) }
            .onStart { emit(SellerOfRepresenterListDistributionChange.LoadingChange) }
            .catch(FetchSellerOfRepresenterListErrorHandler())

    /**
     * Passes only the model's declineModels on to the reducer, so no other field of
     * StateActivationModel reaches the view state.
     */
    private fun successFetchStateActivation(model: StateActivationModel): SellerOfRepresenterListDistributionChange =
        SellerOfRepresenterListDistributionChange.SuccessStateActivation(model.declineModels)
}
