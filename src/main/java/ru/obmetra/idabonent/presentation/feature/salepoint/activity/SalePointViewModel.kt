/*
 * Turns progress steps from StepUseCase into screen view states for the sale-point flow. At
 * construction the view model subscribes to the use case's step stream and dispatches each
 * non-null step as a SendStepSalePointAction. bind maps a start action or a step action to a
 * SalePointChange. It folds that change through SalePointReducer and publishes the result to
 * stateLiveData.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.activity

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.scan
import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStep
import ru.obmetra.idabonent.presentation.feature.salepoint.activity.flow.SalePointAction
import ru.obmetra.idabonent.presentation.feature.salepoint.activity.flow.SalePointChange
import ru.obmetra.idabonent.presentation.feature.salepoint.activity.flow.SalePointReducer
import ru.obmetra.idabonent.presentation.feature.salepoint.activity.flow.SalePointViewState

@FlowPreview
@ExperimentalCoroutinesApi
class SalePointViewModel(
    private val stepUseCase: StepUseCase,
) : DtkBaseViewModel<SalePointAction, SalePointViewState>() {

    /**
     * Pure folding function (state, change) -> new state, shared by every bind call.
     */
    private val reducer = SalePointReducer()

    /**
     * The subscription lives as long as viewModelScope; null steps are dropped and never reach
     * bind.
     */
    init {
        stepUseCase.observableStep()
            .filterNotNull()
            .onEach { step ->
                dispatch(SalePointAction.SendStepSalePointAction(step))
            }
            .launchIn(viewModelScope)
    }

    /**
     * Each call wraps one action in its own flow, so at most one of the two branches below emits
     * and the other stays empty.
     */
    override fun bind(action: SalePointAction) {
        val startChanges = flowOf(action)
            .filterIsInstance<SalePointAction.SendStartSalePointAction>()
            .onEach {
                // Runs only for the start action, before StepStubChange is emitted.
                stepUseCase.initProgressFeature()
            }
            .map {
                SalePointChange.StepStubChange
            }

        val completeChanges = flowOf(action)
            .filterIsInstance<SalePointAction.SendStepSalePointAction>()
            .map {
                // Any step not listed falls to StepUnknownChange; for example POINT_SCAN gives
                // StepPointScanScreenChange.
                when (it.step) {
                    SalePointStep.POINT_LIST -> SalePointChange.StepPointListScreenChange
                    SalePointStep.POINT_DETAIL -> SalePointChange.StepPointDetailScreenChange
                    SalePointStep.POINT_ADD -> SalePointChange.StepPointAddingScreenChange
                    SalePointStep.POINT_VERIFICATION -> SalePointChange.StepPointVerificationScreenChange
                    SalePointStep.POINT_SCHEDULE -> SalePointChange.StepPointScheduleScreenChange
                    SalePointStep.POINT_SCAN -> SalePointChange.StepPointScanScreenChange
                    SalePointStep.POINT_SHIPMENT -> SalePointChange.StepPointShipmentScreenChange
                    SalePointStep.POINT_FINISH -> SalePointChange.StepPointFinishScreenChange
                    SalePointStep.POINT_PHOTO_REPORT -> SalePointChange.StepPointPhotoReportScreenChange
                    SalePointStep.POINT_PHOTO_REPORT_LIST -> SalePointChange.StepPointPhotoReportListScreenChange
                    SalePointStep.POINT_REMAINING_SIM -> SalePointChange.StepPointSimRemainingScreenChange
                    else -> SalePointChange.StepUnknownChange
                }
            }

        // The scan is rebuilt on every bind call, so each published state is the reducer applied
        // to the idle seed and this single change, not to the previous state. The filter drops the
        // seed emission and any result that is still idle.
        merge(startChanges, completeChanges)
            // Initial state is idle; all other flags keep their defaults
            .scan(SalePointViewState(true)) { viewState, change ->
                reducer.invoke(viewState, change)
            }
            .filter { !it.isIdle }
            .distinctUntilChanged()
            .onEach {
                // Set from a viewModelScope coroutine, the only place this class writes
                // stateLiveData.
                stateLiveData.value = it
            }
            .launchIn(viewModelScope)
    }
}
