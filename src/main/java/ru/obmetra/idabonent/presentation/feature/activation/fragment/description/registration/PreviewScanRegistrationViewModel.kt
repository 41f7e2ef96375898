/*
 * Turns actions from the registration-description preview screen into view states. Each bound
 * action is wrapped in a one-element flow. A SendCompletedStepAction asks StepUseCase to complete
 * the step, and each result becomes a CompleteStepChange. PreviewScanRegistrationReducer folds
 * these changes into states, which are pushed to stateLiveData.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.description.registration

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.scan
import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData
import ru.obmetra.idabonent.presentation.feature.activation.fragment.description.registration.flow.PreviewScanRegistrationAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.description.registration.flow.PreviewScanRegistrationChange
import ru.obmetra.idabonent.presentation.feature.activation.fragment.description.registration.flow.PreviewScanRegistrationReducer
import ru.obmetra.idabonent.presentation.feature.activation.fragment.description.registration.flow.PreviewScanRegistrationViewState

@ExperimentalCoroutinesApi
@FlowPreview
class PreviewScanRegistrationViewModel(private val stepUseCase: StepUseCase) : DtkBaseViewModel<PreviewScanRegistrationAction, PreviewScanRegistrationViewState>() {

    private val reducer = PreviewScanRegistrationReducer()

    /**
     * Every emission of completeStep is mapped to the same CompleteStepChange, so its payload is
     * ignored and two emissions give two changes.
     */
    private fun completeStepChange(): Flow<PreviewScanRegistrationChange> = stepUseCase.completeStep(
            BaseStepOutData.DescRegistrationOutData
    ).map {
        PreviewScanRegistrationChange.CompleteStepChange
    }

    /**
     * Each call launches its own collection in viewModelScope and restarts from an idle state, so
     * the reducer sees only this action's changes.
     */
    override fun bind(action: PreviewScanRegistrationAction) {
        val actions = flowOf(action)
        // Only SendCompletedStepAction produces changes; any other action yields an empty flow and
        // no state update.
        val changes = merge(
                actions.filterIsInstance<PreviewScanRegistrationAction.SendCompletedStepAction>().flatMapConcat { completeStepChange() }
        )
        changes
                .scan(PreviewScanRegistrationViewState(isIdle = true)) { state, change -> reducer.invoke(state, change) }
                .filter { !it.isIdle }
                .distinctUntilChanged()
                .onEach { stateLiveData.value = it }
                .launchIn(viewModelScope)
    }
}
