/*
 * Turns one screen action into view states: a completed-step action calls the step use case, each
 * emission becomes a change, and the reducer folds the changes into states posted to the view's
 * live data. Each bind call starts its own collection in the view model scope from a fresh initial
 * state, so state is not carried between calls.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.description.document

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.scan
import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData
import ru.obmetra.idabonent.presentation.feature.activation.fragment.description.document.flow.PreviewScanDocumentAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.description.document.flow.PreviewScanDocumentChange
import ru.obmetra.idabonent.presentation.feature.activation.fragment.description.document.flow.PreviewScanDocumentReducer
import ru.obmetra.idabonent.presentation.feature.activation.fragment.description.document.flow.PreviewScanDocumentViewState

@ExperimentalCoroutinesApi
@FlowPreview
class StepPreviewScanDocViewModel(val stepUseCase: StepUseCase) :
    DtkBaseViewModel<PreviewScanDocumentAction, PreviewScanDocumentViewState>() {

    /**
     * Invoked with the previous state and a change, and its result becomes the next state.
     */
    val reducer = PreviewScanDocumentReducer()

    override fun bind(action: PreviewScanDocumentAction) {
        // Any action other than SendCompletedStepAction yields no changes, so only the initial
        // state from scan reaches the filter.
        flowOf(action).apply {
            merge(
                filterIsInstance<PreviewScanDocumentAction.SendCompletedStepAction>()
                    .flatMapConcat {
                        // The step is completed with null out data, and every value the use case
                        // emits maps to the same CompletedStepChange, so the reducer may run more
                        // than once.
                        stepUseCase
                            .completeStep(BaseStepOutData.DescScanDocumentOutData(null))
                            .map { PreviewScanDocumentChange.CompletedStepChange }
                    }
            ).scan(PreviewScanDocumentViewState(true)) { state: PreviewScanDocumentViewState,
                                                         result: PreviewScanDocumentChange ->
                reducer.invoke(state, result)
            }
                // idle states are not published to the view
                .filter { state -> !state.isIdle }
                .distinctUntilChanged()
                .onEach { state -> stateLiveData.postValue(state) }
                .launchIn(viewModelScope)
        }
    }
}
