/*
 * Drives the barcode-scan preview step by turning each action passed to bind into a flow of
 * partial changes, which a reducer folds into a view state that is posted to stateLiveData. A
 * scan-type request loads the configured barcode type and maps it to one of three changes, after a
 * loading change. A completion request sends the action's latitude and longitude to the step use
 * case. Failures in either branch become error changes, so they end in an error state instead of
 * cancelling the collection.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.description.barcode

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
import ru.obmetra.idabonent.domain.contract.usecase.GetTypeScanBarcodeUseCase
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.common.BarcodeTypeModel
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData
import ru.obmetra.idabonent.presentation.feature.activation.fragment.description.barcode.flow.PreviewScanBarcodeAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.description.barcode.flow.PreviewScanBarcodeChange
import ru.obmetra.idabonent.presentation.feature.activation.fragment.description.barcode.flow.PreviewScanBarcodeReducer
import ru.obmetra.idabonent.presentation.feature.activation.fragment.description.barcode.flow.PreviewScanBarcodeViewState

@ExperimentalCoroutinesApi
@FlowPreview
class StepPreviewScanBarcodeViewModel(
    private val getScanTypeBarcodeUseCase: GetTypeScanBarcodeUseCase,
    private val stepUseCase: StepUseCase
) : DtkBaseViewModel<PreviewScanBarcodeAction, PreviewScanBarcodeViewState>() {

    /**
     * One reducer instance is reused by every collection that bind starts.
     */
    private val reducer = PreviewScanBarcodeReducer()

    /**
     * Each call starts a separate collection in viewModelScope, and its scan is seeded with a
     * fresh idle state, so the state built here does not carry over from earlier calls. The filter
     * drops the idle seed, and distinctUntilChanged keeps an equal state from being posted twice.
     * An action of neither handled type yields only the seed, so nothing is posted.
     */
    override fun bind(action: PreviewScanBarcodeAction) {
        // flowOf(action) emits just this one action, so each branch either handles it once or
        // completes empty.
        merge(
            flowOf(action)
                .filterIsInstance<PreviewScanBarcodeAction.GetScanBarcodeTypeAction>()
                .flatMapConcat { _ ->
                    getScanTypeBarcodeUseCase.execute()
                        .map { type ->
                            when(type){
                                // With no else branch, this when expression compiles only if it
                                // covers every BarcodeTypeModel value.
                                BarcodeTypeModel.BARCODE_AND_QR -> {
                                    PreviewScanBarcodeChange.TypeScanBarcodeAndQrChange
                                }
                                BarcodeTypeModel.BARCODE -> {
                                    PreviewScanBarcodeChange.TypeScanBarcodeChange
                                }
                                BarcodeTypeModel.QR -> {
                                    PreviewScanBarcodeChange.TypeScanQrChange
                                }
                            }
                        }
                        .onStart {
                            // This is emitted before the use case flow is collected, so the
                            // loading state comes first, and an immediate failure gives loading
                            // and then error.
                            emit(PreviewScanBarcodeChange.LoadingTypeScanChange)
                        }
                        .catch { throwable ->
                            if(throwable is ResponseException){
                                // A ResponseException becomes an error state with its display
                                // message; any other error with its own message.
                                emit(PreviewScanBarcodeChange.ErrorChange(throwable.model.displayErrorMessage))
                            } else {
                                // A null message gives an ErrorChange with empty text instead of
                                // null.
                                emit(PreviewScanBarcodeChange.ErrorChange(throwable.message.orEmpty()))
                            }
                        }
                },
            flowOf(action)
                .filterIsInstance<PreviewScanBarcodeAction.CompleteStepAction>()
                .flatMapConcat { completeStepAction ->
                    stepUseCase.completeStep(
                        BaseStepOutData.DescScanBarcodeOutData(
                            completeStepAction.latitude,
                            completeStepAction.longitude
                        )
                    ).map<Unit, PreviewScanBarcodeChange> {
                        // Each Unit the use case emits becomes a completion change. The explicit
                        // type arguments widen the element type so that catch can emit ErrorChange
                        // into the same flow. Unlike the scan-type branch, this one emits no
                        // loading change first.
                        PreviewScanBarcodeChange.CompleteStepChange
                    }
                        .catch { throwable ->
                            if(throwable is ResponseException){
                                emit(PreviewScanBarcodeChange.ErrorChange(throwable.model.displayErrorMessage))
                            } else {
                                emit(PreviewScanBarcodeChange.ErrorChange(throwable.message.orEmpty()))
                            }
                        }
                }
        )
            .scan(
                PreviewScanBarcodeViewState(
                    isIdle = true
                )
            ) { state, partialChange ->
                return@scan reducer.invoke(state, partialChange)
            }
            .filter { !it.isIdle }
            .distinctUntilChanged()
            .onEach { stateLiveData.value = it }
            .launchIn(viewModelScope)
    }
}
