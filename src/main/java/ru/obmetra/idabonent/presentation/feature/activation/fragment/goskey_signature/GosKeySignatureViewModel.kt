/*
 * Turns a verify-complete-step action into view states for the signature screen: it loads
 * activation data and then completes or skips the signature step. bind passes the action through
 * completeActivation and folds each resulting change through the reducer, starting from an idle
 * state. It then writes each new non-idle state to stateLiveData on viewModelScope. completeStep
 * chooses between completing the step and skipping it based on the model's flow settings.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.goskey_signature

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
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.scan

import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.domain.contract.usecase.GetActivationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData
import ru.obmetra.idabonent.presentation.feature.activation.fragment.goskey_signature.flow.GosKeySignatureAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.goskey_signature.flow.GosKeySignatureChange
import ru.obmetra.idabonent.presentation.feature.activation.fragment.goskey_signature.flow.GosKeySignatureReducer
import ru.obmetra.idabonent.presentation.feature.activation.fragment.goskey_signature.flow.GosKeySignatureViewState

@ExperimentalCoroutinesApi
@FlowPreview
class GosKeySignatureViewModel(
    private val activationUseCase: GetActivationUseCase,
    private val stepUseCase: StepUseCase
) : DtkBaseViewModel<GosKeySignatureAction, GosKeySignatureViewState>() {

    private val reducer = GosKeySignatureReducer()

    /**
     * Each call starts its own collection in viewModelScope. Any action other than
     * VerifyCompleteStepAction yields an empty flow, so nothing is published for it.
     */
    override fun bind(action: GosKeySignatureAction) {
        // The scan seed is rebuilt on every call, so a new action's states never build on an
        // earlier action's state.
        flowOf(action)
            .filterIsInstance<GosKeySignatureAction.VerifyCompleteStepAction>()
            .flatMapConcat { completeActivation() }
            .scan(GosKeySignatureViewState(isIdle = true)) { state, change ->
                reducer(state, change)
            }
            // the idle initial state is never published
            .filter { !it.isIdle }
            .distinctUntilChanged()
            .onEach { state ->
                stateLiveData.value = state
            }
            .launchIn(viewModelScope)
    }

    /**
     * LoadingChange is always emitted first, before the activation request runs. A
     * ResponseException becomes an ErrorChange carrying its display message; any other error
     * an ErrorChange carrying its own message.
     */
    private fun completeActivation(): Flow<GosKeySignatureChange> {
        return activationUseCase
            .execute()
            .flatMapConcat {
                // flatMapConcat handles each emitted ActivationModel in order, finishing one step
                // flow before starting the next.
                completeStep(it)
            }
            .onStart { emit(GosKeySignatureChange.LoadingChange) }
            .catch { e ->
                if (e is ResponseException)
                    emit(GosKeySignatureChange.ErrorChange(e.model.displayErrorMessage))
                else
                    emit(GosKeySignatureChange.ErrorChange(e.message.orEmpty()))
            }
    }

    private fun completeStep(model: ActivationModel): Flow<GosKeySignatureChange> {
        var userFlowConfigModel = model.flow
        // The step is completed if either flag is true; for example, skip=false and decline=true
        // completes it. With both flags false, DontCompleteStepChange is emitted and stepUseCase
        // is never called.
        return if (userFlowConfigModel.isEnabledSkipIdentify || userFlowConfigModel.isDeclineActivation)
            // Errors from the step request propagate to the catch in completeActivation. Each
            // value the step request emits becomes a CompleteStepChange, and its payload is
            // dropped.
            stepUseCase
                .completeStep(BaseStepOutData.GoskeySignatureOutData(model))
                .map { GosKeySignatureChange.CompleteStepChange }
        else
            flowOf(GosKeySignatureChange.DontCompleteStepChange)
    }
}
