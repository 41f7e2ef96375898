/*
 * Drives the barcode scan screen of the sale point flow, turning each bound action into a stream
 * of changes that the reducer folds into view states, which are then posted to stateLiveData. The
 * basket of scanned SIMs lives in the step data that stepUseCase returns, and this ViewModel
 * changes that set in place. Scan-session fields (count, range ends, mode, remaining-SIM flag)
 * persist between bind calls, so the order of actions matters. For example, CompleteStepAction
 * sends whatever isRemainingSimScenario GetShipmentAction last stored, or false if it never ran.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.scan
import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.domain.contract.usecase.GetSalePointSimUseCase
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.model.representer.SalePointBarcodeModel
import ru.obmetra.idabonent.domain.usecase.salepoint.param.GetSalePointSimParam
import ru.obmetra.idabonent.domain.model.representer.SalePointModel
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStepData
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointOutData
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStep
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.flow.PointScanBarcodeAction
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.flow.PointScanBarcodeChange
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.flow.PointScanBarcodeReducer
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.flow.PointScanBarcodeViewState

@ExperimentalCoroutinesApi
@FlowPreview
class PointScanBarcodeViewModel(
    val getSalePointSimUseCase: GetSalePointSimUseCase,
    val stepUseCase: StepUseCase
) : DtkBaseViewModel<PointScanBarcodeAction, PointScanBarcodeViewState>() {

    /**
     * Folds each change into the previous view state inside the scan operator in bind.
     */
    val reducer = PointScanBarcodeReducer()

    /**
     * Basket size, refreshed from step data when the basket is fetched or changed; it decides
     * whether single and multi mode controls are enabled.
     */
    internal var currentCount = 0

    /**
     * Opening end of a range in multi mode; it is cleared on delete or after a successful range
     * check.
     */
    internal var firstSim: SalePointBarcodeModel? = null

    /**
     * Closing end of a range in multi mode; it is set only once firstSim is present.
     */
    internal var lastSim: SalePointBarcodeModel? = null

    /**
     * Copied from the scan step input by fetchShipmentChange and passed on to completeStep.
     */
    internal var isRemainingSimScenario = false

    /**
     * Set only by SetSwitchModeAction and read by validation and by the single-scan success path.
     */
    internal var isMulti = false

    /**
     * Every branch gets the same single action, and filterIsInstance lets it through only in the
     * branch for its type. The merged result is scanned from a fresh initial state on each call,
     * so one bind produces states for one action only.
     */
    override fun bind(action: PointScanBarcodeAction) {
        merge<PointScanBarcodeChange>(
            flowOf(action)
                .filterIsInstance<PointScanBarcodeAction.GetShipmentAction>()
                .flatMapConcat { fetchShipmentChange() },
            flowOf(action)
                .filterIsInstance<PointScanBarcodeAction.AddSingleBarcodeAction>()
                .flatMapConcat { buildFlowCheckSingleBarcode(it) },
            flowOf(action)
                .filterIsInstance<PointScanBarcodeAction.AddRangeBarcodeAction>()
                .flatMapConcat { buildFlowCheckMultiBarcode(it) },
            merge(
                flowOf(action)
                    .filterIsInstance<PointScanBarcodeAction.SetSwitchModeAction>()
                    .map {
                        // Stored before the when so that later actions see the new mode.
                        isMulti = it.isMulti
                        // With isMulti true and currentCount 3 the result is
                        // SetEnabledMultiModeChange. With isMulti false and currentCount 0 the
                        // result is SetDisabledSingleModeChange.
                        when {
                            isMulti && currentCount > 0 -> PointScanBarcodeChange.SetEnabledMultiModeChange
                            isMulti -> PointScanBarcodeChange.SetDisabledMultiModeChange
                            currentCount > 0 -> PointScanBarcodeChange.SetEnabledSingleModeChange(currentCount)
                            else -> PointScanBarcodeChange.SetDisabledSingleModeChange
                        }
                    }
            ),
            flowOf(action)
                .filterIsInstance<PointScanBarcodeAction.DeleteFirstBarcodeAction>()
                .flatMapConcat { firstSim = null; deleteBarcode(it.value) },
            flowOf(action)
                .filterIsInstance<PointScanBarcodeAction.DeleteLastBarcodeAction>()
                .flatMapConcat { lastSim = null; deleteBarcode(it.value) },
            flowOf(action)
                .filterIsInstance<PointScanBarcodeAction.CheckValidateAction>()
                .map {
                    // Example: in multi mode with both ends set and currentCount 2 the result is
                    // SuccessRangeValidationMultiMode. With currentCount 1 the result is
                    // IdleChange.
                    when {
                        // A range needs both ends set and a count above one.
                        isMulti -> if (firstSim == null || lastSim == null || currentCount <= 1) PointScanBarcodeChange.IdleChange
                        else PointScanBarcodeChange.SuccessRangeValidationMultiMode
                        // Single mode gives the same result as switching into single mode.
                        currentCount > 0 -> PointScanBarcodeChange.SetEnabledSingleModeChange(currentCount)
                        else -> PointScanBarcodeChange.SetDisabledSingleModeChange
                    }
                },
            flowOf(action)
                .filterIsInstance<PointScanBarcodeAction.CompleteStepAction>()
                .flatMapConcat { sendShipmentChange() }
        )
            .scan(PointScanBarcodeViewState(true)) { state: PointScanBarcodeViewState, change: PointScanBarcodeChange ->
                reducer.invoke(state, change)
            }
            .filter { viewState -> !viewState.isIdle }
            .onEach { state: PointScanBarcodeViewState ->
                stateLiveData.value = state
            }
            .launchIn(viewModelScope)
    }

    // Barcodes already added to the shipment at the scan step
    // The set is the draft's live basket, so adding to it adds to the shipment.
    @Suppress("UNCHECKED_CAST")
    private fun fetchBarcodes(): Flow<MutableSet<SalePointBarcodeModel>> =
        stepUseCase.getDataForStep(SalePointStep.POINT_SCAN)
            .filterIsInstance<SalePointStepData.PointScanData>()
            .map { it.inData }
            .map { inData ->
                currentCount = inData.barcodes.size
                // currentCount is read before a new scan is added. Later changes through this cast
                // alter the step's own set.
                inData.barcodes as MutableSet<SalePointBarcodeModel>
            }

    /**
     * A scan whose ICCID is already in the basket produces no change at all. Values are trimmed
     * and null is treated as empty, so " 123 " matches "123" and null matches a blank ICCID.
     */
    internal fun checkSingleBarcodeChange(param: GetSalePointSimParam): Flow<PointScanBarcodeChange> =
        fetchBarcodes()
            .filter { barcodes -> barcodes.none { (it.iccId?.trim() ?: "") == (param.iccId?.trim() ?: "") } }
            .flatMapConcat { barcodes -> checkSingleBarcodeChangeFlow(barcodes, param) }

    /**
     * Uses the same duplicate filter as checkSingleBarcodeChange before the range check runs.
     */
    internal fun checkMultiBarcodeChange(param: GetSalePointSimParam): Flow<PointScanBarcodeChange> =
        fetchBarcodes()
            .filter { barcodes -> barcodes.none { (it.iccId?.trim() ?: "") == (param.iccId?.trim() ?: "") } }
            .flatMapConcat { barcodes ->
                // The returned sims join the basket; any emission counts as success and resets
                // the range ends.
                checkMultiBarcodeChangeFlow(barcodes, param)
            }

    /**
     * Unlike the other lookups, this one reads the basket from the POINT_SHIPMENT step. Removal
     * relies on SalePointBarcodeModel equality, and a barcode that is not in the basket leaves the
     * set unchanged.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun deleteBarcode(barcode: SalePointBarcodeModel): Flow<PointScanBarcodeChange> =
        stepUseCase.getDataForStep(SalePointStep.POINT_SHIPMENT)
            .filterIsInstance<SalePointStepData.PointShipmentData>()
            .map { it.inData }
            .map { it.barcodes as MutableSet<SalePointBarcodeModel> }
            .map { barcodes ->
                if (firstSim == barcode) firstSim = null
                // Clears whichever range end matches the deleted barcode. The DeleteFirst and
                // DeleteLast actions already clear their own end before this call.
                if (lastSim == barcode) lastSim = null
                barcodes.remove(barcode)
                currentCount = barcodes.size
                // Example: deleting the only barcode gives a count of 0 and
                // SetDisabledMultiModeChange. Deleting one of three while firstSim is still set
                // gives IdleChange.
                when {
                    currentCount > 0 && firstSim == null && lastSim == null -> PointScanBarcodeChange.SetEnabledMultiModeChange
                    currentCount == 0 -> PointScanBarcodeChange.SetDisabledMultiModeChange
                    else -> PointScanBarcodeChange.IdleChange
                }
            }

    /**
     * Emits the sale point from the scan step input and skips emissions whose point is null.
     */
    internal fun fetchSalePoint(): Flow<SalePointModel> =
        stepUseCase.getDataForStep(SalePointStep.POINT_SCAN)
            .filterIsInstance<SalePointStepData.PointScanData>()
            .map { it.inData }
            .map { it.point }
            .filterNotNull()

    /**
     * Stores the step flags as a side effect and maps each emission to Unit.
     * FetchShipmentChangeFlow receives this ViewModel, so it works from the fields just set.
     */
    internal fun fetchShipmentChange(): Flow<PointScanBarcodeChange> =
        stepUseCase.getDataForStep(SalePointStep.POINT_SCAN)
            .filterIsInstance<SalePointStepData.PointScanData>()
            .map { it.inData }
            .map { inData ->
                isRemainingSimScenario = inData.isRemainingSim
                // For a set, count() gives the same number as size.
                currentCount = inData.barcodes.count()
            }
            .flatMapConcat(FetchShipmentChangeFlow(this))

    // In multi mode with nothing scanned yet the screen stays idle
    internal fun observableModeAndCount(): Flow<PointScanBarcodeChange> =
        flowOf(
            if (isMulti && currentCount == 0) PointScanBarcodeChange.IdleChange
            else if (currentCount == 0) PointScanBarcodeChange.SetDisabledSingleModeChange
            else PointScanBarcodeChange.NonEmptySingleShipmentChange(currentCount)
        )

    /**
     * Each emission of completeStep becomes CompletedStepChange.
     */
    internal fun sendShipmentChange(): Flow<PointScanBarcodeChange> =
        stepUseCase.completeStep(SalePointOutData.PointScanOutData(isRemainingSimScenario))
            .map { PointScanBarcodeChange.CompletedStepChange }

    /**
     * Clearing both ends means the next scan in multi mode opens a new range.
     */
    internal fun successCheckMultiBarcodeChange(): PointScanBarcodeChange {
        firstSim = null
        lastSim = null
        return PointScanBarcodeChange.SuccessRangeBarcodeChange
    }

    // In multi mode the first scanned sim opens the range and the second one closes it
    internal fun successCheckSingleBarcodeChange(
        barcodes: Set<SalePointBarcodeModel>,
        sim: SalePointBarcodeModel
    ): PointScanBarcodeChange {
        // The count is taken from the set passed in, not from the basket as fetched.
        currentCount = barcodes.size
        if (isMulti) {
            val currentFirstSim = firstSim
            if (currentFirstSim == null && lastSim == null) {
                firstSim = sim
                return PointScanBarcodeChange.SuccessFirstFromMultiModeBarcodeChange(sim)
            }
            // lastSim can be set without firstSim after DeleteFirstBarcodeAction, so this scan
            // refills the opening end.
            if (currentFirstSim == null && lastSim != null) {
                firstSim = sim
                return PointScanBarcodeChange.SuccessFirstFromMultiModeBarcodeChange(sim)
            }
            // The opening end is present, so this scan closes the range.
            if (currentFirstSim != null && lastSim == null) {
                lastSim = sim
                return PointScanBarcodeChange.SuccessLastFromMultiModeBarcodeChange(sim)
            }
            // When both ends are already set, further scans in multi mode are reported as plain
            // single scans.
            return PointScanBarcodeChange.SuccessSingleBarcodeChange(sim)
        }
        return PointScanBarcodeChange.SuccessSingleBarcodeChange(sim)
    }
}
