/*
 * Turns one screen action into view states for the document-scan step. Each call to bind builds
 * three flows from the same action, and each filters for its own action type, so only the matching
 * one emits. The three flows clear local data, process a scanned document using the editing flag
 * from the scan step's data, or complete the step. Their changes are merged and folded by the
 * reducer from an idle state, then pushed to stateLiveData on viewModelScope.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.scan

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.*
import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.domain.contract.usecase.ProcessDataDocumentUseCase
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.usecase.activation.param.ProcessDataDocumentParam
import ru.obmetra.idabonent.domain.usecase.activation.result.ProcessDataDocumentResult
import ru.obmetra.idabonent.domain.usecase.step.BaseStep
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.scan.flow.ProcessDataDocumentAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.scan.flow.ProcessDataDocumentChange
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.scan.flow.ProcessDataDocumentReducer
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.scan.flow.ProcessDataDocumentViewState

@FlowPreview
@ExperimentalCoroutinesApi
class ProcessDataDocumentViewModel(
    private val processDataDocumentUseCase: ProcessDataDocumentUseCase,
    private val stepUseCase: StepUseCase
) : DtkBaseViewModel<ProcessDataDocumentAction, ProcessDataDocumentViewState>() {

    /**
     * One reducer instance serves every bind call.
     */
    private val reducer = ProcessDataDocumentReducer()

    /**
     * Each call launches a separate collection in viewModelScope, and its scan restarts from a
     * fresh idle state.
     */
    override fun bind(action: ProcessDataDocumentAction) {

        // clear runs in onEach before the change is emitted; the cast widens the type so merge can
        // combine this flow with the others.
        val clearLocalData = flowOf(action)
            .filterIsInstance<ProcessDataDocumentAction.ClearLocalDataAction>()
            .onEach { processDataDocumentUseCase.clear() }
            .map { ProcessDataDocumentChange.ClearLocalDataChange as ProcessDataDocumentChange }

        // For every ScanDocumentData emitted for the scan step, one request is built from the
        // action's scheme, fields and file plus that editing flag. If no such data arrives,
        // nothing is emitted, not even LoadingChange, because onStart is attached only to the
        // inner execute flow.
        val getProcessDataDocument = flowOf(action)
            .filterIsInstance<ProcessDataDocumentAction.SendProcessDataDocumentAction>()
            .flatMapConcat { sendAction ->
                // Признак возможности редактирования документа из данных шага сканирования
                stepUseCase.getDataForStep(BaseStep.SCAN_DOCUMENT)
                    .filterIsInstance<BaseStepData.ScanDocumentData>()
                    .map { it.inData.isEnabledEditing }
                    // Объединяем данные
                    .map { enabledEditing ->
                        ProcessDataDocumentParam(
                            scheme = sendAction.param.scheme,
                            fields = sendAction.param.fields,
                            file = sendAction.param.file,
                            isEnabledEditing = enabledEditing
                        )
                    }
            }
            .flatMapConcat { processDataDocumentParam ->
                processDataDocumentUseCase.execute(processDataDocumentParam)
                    .map {

                        // ErrorResult is turned into a fixed message, and the result's own content
                        // is not used.
                        when (it) {
                            is ProcessDataDocumentResult.UpdatePatternResult -> ProcessDataDocumentChange.UpdatePatternChange(
                                pattern = it.pattern.pattern
                            )

                            is ProcessDataDocumentResult.SuccessSideProcessResult -> ProcessDataDocumentChange.SuccessSideChange(
                                recognized = it.recognized
                            )

                            is ProcessDataDocumentResult.SuccessProcessResult -> ProcessDataDocumentChange.SuccessProcessChange(
                                recognized = it.recognized
                            )

                            is ProcessDataDocumentResult.ErrorResult -> ProcessDataDocumentChange.ErrorChange(
                                message = "Что-то пошло не так с MITAVIK"
                            )
                        }
                    }
                    .onStart { emit(ProcessDataDocumentChange.LoadingChange) }
            }
            .catch { throwable ->
                if (throwable is ResponseException) {
                    // The catch sits after both flatMapConcat calls, so it covers the step-data
                    // lookup and execute. After it emits, this flow ends, and later results from
                    // the same action are lost.
                    emit(
                        ProcessDataDocumentChange.ErrorChange(
                            message = throwable.model.displayErrorMessage
                        )
                    )
                } else {
                    // A null localizedMessage becomes an empty message.
                    emit(
                        ProcessDataDocumentChange.ErrorChange(
                            message = throwable.localizedMessage.orEmpty()
                        )
                    )
                }
            }

        // A failing completeStep is turned into an error state.
        val sendCompletedStep = flowOf(action)
            .filterIsInstance<ProcessDataDocumentAction.SendCompletedStepAction>()
            .flatMapConcat {
                // Each value that completeStep emits yields one CompletedStepChange. If
                // completeStep completes without emitting, no state follows.
                stepUseCase.completeStep(BaseStepOutData.ScanDocumentOutData(it.model))
                    .map { ProcessDataDocumentChange.CompletedStepChange as ProcessDataDocumentChange }
            }
            .catch { throwable ->
                emit(
                    ProcessDataDocumentChange.ErrorChange(
                        message = if (throwable is ResponseException) {
                            throwable.model.displayErrorMessage
                        } else {
                            throwable.localizedMessage.orEmpty()
                        }
                    )
                )
            }

        // Only the flow whose filter matched the action contributes changes, and they are
        // interleaved in arrival order.
        val changes = merge(
            clearLocalData, getProcessDataDocument, sendCompletedStep
        )

        // The idle state is emitted first. For example, LoadingChange then SuccessProcessChange
        // produce idle, the reduced loading state, then the success state.
        val viewStates = changes.scan(
            ProcessDataDocumentViewState(isIdle = true),
            reducer::invoke
        )

        // filterNot drops the initial idle state, and distinctUntilChanged skips a state equal to
        // the one before it. setValue is called on viewModelScope, which dispatches on the main
        // thread.
        viewStates
            .filterNot { it.isIdle }
            .distinctUntilChanged()
            .onEach(stateLiveData::setValue)
            .launchIn(viewModelScope)
    }
}
