/*
 * Turns each action on a list of sale points into view states posted to stateLiveData. bind routes
 * the action by type to one of three change flows: loading the list, or completing a step for
 * adding or for the detail of a model. It folds the changes through the reducer and posts them
 * from a coroutine in viewModelScope. Each bind call runs its own pipeline, so pipelines from
 * earlier actions may still be posting.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.list

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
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
import ru.obmetra.idabonent.domain.contract.usecase.GetSalePointListUseCase
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.representer.SalePointModel
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointOutData
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.list.flow.PointListAction
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.list.flow.PointListChange
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.list.flow.PointListReducer
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.list.flow.PointListViewState

@ExperimentalCoroutinesApi
@FlowPreview
class PointListViewModel(
    private val getSalePointListUseCase: GetSalePointListUseCase,
    private val stepUseCase: StepUseCase
) : DtkBaseViewModel<PointListAction, PointListViewState>() {

    /**
     * Single reducer instance that every bind call uses to turn a change into the next state.
     */
    private val reducer = PointListReducer()

    override fun bind(action: PointListAction) {

        // flowOf(action) holds one item, so only the flow whose filterIsInstance type matches the
        // action emits; the other two complete empty.
        val getPointsFlow = flowOf(action)
            .filterIsInstance<PointListAction.GetPointListAction>()
            .flatMapConcat { fetchSalePoints() }

        val addPointFlow = flowOf(action)
            .filterIsInstance<PointListAction.AddingPointAction>()
            .flatMapConcat { addingPointChange() }

        val detailFlow = flowOf(action)
            .filterIsInstance<PointListAction.DetailPointAction>()
            .flatMapConcat { detailPointChange(it.model) }

        // scan first emits the seed PointListViewState(true), then one state per change. Each bind
        // starts again from this seed, not from the last posted state. States with isIdle true are
        // never posted, and distinctUntilChanged skips a state equal to the one before it.
        merge(
            getPointsFlow,
            addPointFlow,
            detailFlow
        )
            .scan(PointListViewState(true)) { state, change -> reducer(state, change) }
            .filter { !it.isIdle }
            .distinctUntilChanged()
            .onEach { stateLiveData.value = it }
            .launchIn(viewModelScope)
    }

    private fun addingPointChange(): Flow<PointListChange> {
        // Every value from completeStep becomes a CompleteStepChange; its content is discarded.
        return stepUseCase
            .completeStep(SalePointOutData.PointListOutData(isAdding = true))
            .map { PointListChange.CompleteStepChange }
    }

    private fun detailPointChange(model: SalePointModel): Flow<PointListChange> {
        // Same as addingPointChange, but the step output is marked as detail and carries the
        // chosen model.
        return stepUseCase
            .completeStep(SalePointOutData.PointListOutData(isDetail = true, model = model))
            .map { PointListChange.CompleteStepChange }
    }

    /**
     * LoadingChange is emitted before the request starts. Only a ResponseException becomes an
     * ErrorChange with its display message. Any other exception becomes an ErrorChange with the
     * exception message.
     */
    private fun fetchSalePoints(): Flow<PointListChange> {
        // catch is placed after map and onStart, so it also handles exceptions thrown while
        // mapping the list. Changes emitted before the failure have already been passed on.
        return getSalePointListUseCase.execute()
            .map { successFetchSalePoints(it) }
            .onStart { emit(PointListChange.LoadingChange) }
            .catch { exception ->
                when (exception) {
                    is ResponseException -> emit(PointListChange.ErrorChange(exception.model.displayErrorMessage))
                    else -> emit(PointListChange.ErrorChange(exception.message.orEmpty()))
                }
            }
    }

    /**
     * Wraps the fetched list unchanged; an empty list still gives a SuccessChange.
     */
    private fun successFetchSalePoints(list: List<SalePointModel>): PointListChange {
        return PointListChange.SuccessChange(list)
    }
}
