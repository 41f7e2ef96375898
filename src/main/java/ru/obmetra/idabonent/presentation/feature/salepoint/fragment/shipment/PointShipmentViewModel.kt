/*
 * Turns each shipment-screen action into state changes and publishes the resulting states. bind
 * merges three branches, each selected by the action type. Each branch reads or completes the
 * POINT_SHIPMENT step through StepUseCase, and the upload branch also calls the SIM upload use
 * case. PointShipmentReducer folds the changes into a new state on every bind call, then the
 * states are deduplicated and written to stateLiveData.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.shipment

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
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.contract.usecase.UploadSalePointSimUseCase
import ru.obmetra.idabonent.domain.model.representer.SalePointBarcodeModel
import ru.obmetra.idabonent.domain.usecase.salepoint.param.UploadSalePointSimParam
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStepData
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointOutData
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStep
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.shipment.flow.PointShipmentAction
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.shipment.flow.PointShipmentChange
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.shipment.flow.PointShipmentReducer
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.shipment.flow.PointShipmentViewState

@FlowPreview
@ExperimentalCoroutinesApi
class PointShipmentViewModel(
    private val uploadSalePointSimUseCase: UploadSalePointSimUseCase,
    private val stepUseCase: StepUseCase
) : DtkBaseViewModel<PointShipmentAction, PointShipmentViewState>() {

    /**
     * Called as a function with the current state and a change, and returns the next state.
     */
    private val reducer = PointShipmentReducer()

    /**
     * Only the branch whose filterIsInstance matches the action emits; the other two complete
     * empty. scan starts again from PointShipmentViewState(true) on each call, so state from an
     * earlier bind is not carried forward. The seed is published only if it is not idle. Each call
     * starts its own collection in viewModelScope.
     */
    override fun bind(action: PointShipmentAction) {

        merge(
            buildFlowGetShipment(action),
            buildFlowDeleteShipment(action),
            buildFlowSendShipment(action)
        ).scan(PointShipmentViewState(true)) { state, change ->
            reducer(state, change)
        }.filter { !it.isIdle }
            .distinctUntilChanged()
            .onEach { stateLiveData.value = it }.launchIn(viewModelScope)
    }

    private fun buildFlowGetShipment(action: PointShipmentAction) =
        flowOf(action).filterIsInstance<PointShipmentAction.GetShipmentAction>()
            .flatMapConcat { fetchShipmentChange() }

    private fun buildFlowDeleteShipment(action: PointShipmentAction) = flowOf(action)
        .filterIsInstance<PointShipmentAction.DeleteShipmentAction>()
        .flatMapConcat { shipmentAction -> deleteShipmentChange(shipmentAction.value) }

    private fun buildFlowSendShipment(action: PointShipmentAction) =
        flowOf(action).filterIsInstance<PointShipmentAction.UploadShipmentAction>()
            .flatMapConcat {
                // The sale-point input data is loaded first, and each value it emits starts one
                // upload; flatMapConcat runs these uploads one after another.
                fetchSalePoint().flatMapConcat { data -> uploadShipmentData(data) }
            }

    /**
     * Step data of any other type is dropped, so a mismatch gives an empty flow rather than an
     * error.
     */
    internal fun fetchSalePoint() = stepUseCase.getDataForStep(SalePointStep.POINT_SHIPMENT)
        .filterIsInstance<SalePointStepData.PointShipmentData>()
        .map { it.inData }

    /**
     * Does the same read as fetchSalePoint but keeps only the barcodes, and emits one
     * GetShipmentChange for each step-data value.
     */
    internal fun fetchShipmentChange(): Flow<PointShipmentChange> =
        stepUseCase.getDataForStep(SalePointStep.POINT_SHIPMENT)
            .filterIsInstance<SalePointStepData.PointShipmentData>()
            .map { it.inData }
            .map { it.barcodes }
            .map { barcodes -> PointShipmentChange.GetShipmentChange(barcodes) }

    /**
     * The list is read again from step data, not taken from the current view state. The step data
     * holds the draft's live set, which DeleteShipmentChangeCollector removes from in place, so a
     * deletion is kept: with stored [A, B, C], deleting B and then C emits [A, C] and then [A].
     */
    private fun deleteShipmentChange(barcode: SalePointBarcodeModel): Flow<PointShipmentChange> =
        DeleteShipmentChangeFlow(
            stepUseCase.getDataForStep(SalePointStep.POINT_SHIPMENT)
                .filterShipmentData()
                .mapInData()
                .mapBarcodes(),
            barcode
        )

    /**
     * Each value from completeStep is replaced by CompletedStepChange, and the value itself is
     * discarded.
     */
    private fun sendShipmentChange(): Flow<PointShipmentChange> =
        stepUseCase.completeStep(SalePointOutData.PointShipmentOutData)
            .map { PointShipmentChange.CompletedStepChange }

    /**
     * LoadingChange is emitted before the upload starts. catch sits below flatMapConcat and
     * onStart, so a failure in the upload or in completing the step becomes an ErrorChange. A
     * ResponseException gives its model's display message; any other throwable gives its message,
     * or an empty string when that is null.
     */
    internal fun uploadShipment(param: UploadSalePointSimParam): Flow<PointShipmentChange> =
        uploadSalePointSimUseCase.execute(param)
            .flatMapConcat { sendShipmentChange() }
            .onStart { emit(PointShipmentChange.LoadingChange) }
            .catch { emit(PointShipmentChange.ErrorChange(if (it is ResponseException) it.model.displayErrorMessage else it.message.orEmpty())) }
}
