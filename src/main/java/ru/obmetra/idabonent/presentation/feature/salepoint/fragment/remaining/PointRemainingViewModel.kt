/*
 * Turns each user action on the remaining-SIMs screen into a stream of changes and folds them into
 * a view state that the view observes. bind builds one branch per action type from the single
 * action, merges them, and reduces each change with PointRemainingReducer. The fields are shared
 * with helper classes that receive this view model, so they persist between actions. Each bind
 * call starts its own fold from an idle state and publishes results through stateLiveData.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining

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
import ru.obmetra.idabonent.domain.contract.usecase.DeleteSimUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetSalePointRemainingSimsUseCase
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.model.representer.SalePointBarcodeModel
import ru.obmetra.idabonent.domain.model.representer.SalePointModel
import ru.obmetra.idabonent.domain.usecase.salepoint.param.DeleteSimParam
import ru.obmetra.idabonent.domain.usecase.salepoint.param.GetSalePointRemainingSimsParam
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStep
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStepData
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining.flow.PointRemainingAction
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining.flow.PointRemainingChange
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining.flow.PointRemainingReducer
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining.flow.PointRemainingViewState

/**
 * The opt-in annotations are needed because flatMapConcat is a preview API in kotlinx.coroutines.
 */
@ExperimentalCoroutinesApi
@FlowPreview
class PointRemainingViewModel(
    private val getSalePointRemainingSimsUseCase: GetSalePointRemainingSimsUseCase,
    private val deleteSimUseCase: DeleteSimUseCase,
    internal val stepUseCase: StepUseCase,
) : DtkBaseViewModel<PointRemainingAction, PointRemainingViewState>() {

    private val reducer = PointRemainingReducer()
    /**
     * Stays null until something that holds this view model stores a model; internal so the
     * helpers passed this can read and write it.
     */
    internal var currentSalesPointModel: SalePointModel? = null
    /**
     * Being a set, checking the same ICCID twice keeps one entry. For example, checking "A" and
     * then unchecking "A" leaves the set empty.
     */
    internal val checkedIccIds: MutableSet<String> = mutableSetOf()
    /**
     * Starts empty; helpers that receive this view model can replace it.
     */
    internal var currentBarcodeSet: Set<SalePointBarcodeModel> = mutableSetOf()

    /**
     * Every branch starts from the same one-element flow, so only a branch whose filter accepts
     * this action emits. The others complete without producing changes.
     */
    override fun bind(action: PointRemainingAction) {
        val remainingSimsFlow = flowOf(action)
            .filterIsInstance<PointRemainingAction.GetRemainingAction>()
            .flatMapConcat { fetchRemainingSimsChange() }

        // DeleteRemainingAction and ScanRemainingSimAction read currentSalesPointModel, so a
        // GetRemainingAction must have loaded a sale point first. Otherwise the id is 0.
        val deleteSimFlow = DeleteSimParamFlow(DeleteSimFilterFlow(flowOf(action)), this)
            .flatMapConcat { param -> deleteSim(param) }

        // The ICCID set is updated in onEach before CheckChangedHandler runs, so the handler sees
        // the new checked state.
        val checkChangedFlow = flowOf(action)
            .filterIsInstance<PointRemainingAction.CheckChangedAction>()
            .onEach { newAction ->
                val iccId = newAction.iccId
                val isChecked = newAction.isChecked
                if (isChecked) {
                    checkedIccIds.add(iccId)
                } else {
                    checkedIccIds.remove(iccId)
                }
            }
            .flatMapConcat(CheckChangedHandler(this))

        val scanFlow = flowOf(action)
            .filterIsInstance<PointRemainingAction.ScanRemainingSimAction>()
            .flatMapConcat(ScanRemainingSimsHandler(this))

        // The scan seed is new on every bind call, so the state is not carried over between
        // actions. The reducer must build each published state from this action's changes alone.
        // The idle seed itself is the first value scan emits, and the filter below drops it.
        merge(
            remainingSimsFlow,
            deleteSimFlow,
            checkChangedFlow,
            scanFlow
        )
            .scan(PointRemainingViewState(isIdle = true)) { oldState, change ->
                reducer.invoke(oldState, change)
            }
            // idle states are not published to the view
            .filter { viewState -> !viewState.isIdle }
            .distinctUntilChanged()
            .onEach { viewState ->
                stateLiveData.value = viewState
            }
            .launchIn(viewModelScope)
    }

    /**
     * Takes step data for POINT_REMAINING_SIM and keeps only SalePointStepData. It passes that
     * through the two wrapper flows, then expands each item with flatMapConcat so its changes stay
     * in order.
     */
    internal fun fetchRemainingSimsChange(): Flow<PointRemainingChange> =
        MapRemainingSimsFlow(FilterRemainingSimsFlow(stepUseCase.getDataForStep(SalePointStep.POINT_REMAINING_SIM).filterIsInstance<SalePointStepData>()))
            // SIMs scanned in the remaining-SIM loop come back checked.
            .onEach { inData -> checkRemainingSimsChange(inData, this) }
            .flatMapConcat { inData -> pointRemainingSimsChange(inData, this) }

    /**
     * The loading change is emitted before the use case flow is collected. catch only sees
     * failures from upstream of it, which it passes to emitErrorChange; exceptions thrown further
     * downstream are not handled here.
     */
    internal fun fetchRemainingSim(pointId: Int): Flow<PointRemainingChange> =
        FetchRemainingSimFlow(getSalePointRemainingSimsUseCase.execute(GetSalePointRemainingSimsParam(pointId)), this)
            .onStart { emitLoadingChange() }
            .catch { error -> emitErrorChange(error) }

    /**
     * LoadingChange comes first, then each use case result is mapped by DeleteSimLambda together
     * with the same param. Upstream failures go to DeleteSimErrorHandler together with the
     * collector.
     */
    internal fun deleteSim(param: DeleteSimParam): Flow<PointRemainingChange> =
        deleteSimUseCase.execute(param)
            .flatMapConcat(DeleteSimLambda(this, param))
            .onStart { emit(PointRemainingChange.LoadingChange) }
            .catch { error -> DeleteSimErrorHandler()(this, error) }

    // marks every barcode whose ICCID the user has checked
    internal fun mergeCheckedState(barcodeSet: Set<SalePointBarcodeModel>): Set<SalePointBarcodeModel> =
        barcodeSet.map { barcode ->
            barcode.copy(isChecked = checkedIccIds.contains(barcode.iccId))
        }.toSet()
}
