/*
 * Turns activation actions into view states for an activation screen. Socket step events and
 * non-null steps from the step use case are fed back in as actions. bind maps each action to
 * ActivationChange values, folds them through the reducer and posts the result to stateLiveData.
 * Subclasses decide which change a loaded activation model or a finished step produces. The socket
 * subscription is made when a continue action arrives, and unsubscribeSocket removes it by event
 * hash.
 */
package ru.obmetra.idabonent.presentation.feature.activation.activity.base

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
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
import ru.obmetra.idabonent.data.ws.socket.step.IStepSocket
import ru.obmetra.idabonent.domain.contract.usecase.GetActivationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.Step
import ru.obmetra.idabonent.domain.contract.usecase.StepOutData
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.presentation.feature.activation.activity.base.flow.ActivationAction
import ru.obmetra.idabonent.presentation.feature.activation.activity.base.flow.ActivationChange
import ru.obmetra.idabonent.presentation.feature.activation.activity.base.flow.ActivationReducer
import ru.obmetra.idabonent.presentation.feature.activation.activity.base.flow.ActivationViewState

@ExperimentalCoroutinesApi
@FlowPreview
abstract class ActivationViewModel(
    private val stepUseCase: StepUseCase,
    private val activationUseCase: GetActivationUseCase,
    private val stepSocket: IStepSocket
) : DtkBaseViewModel<ActivationAction, ActivationViewState>() {

    private val reducer = ActivationReducer()

    /**
     * Both collectors start when the view model is built and run for the life of viewModelScope. A
     * socket event only triggers a remote reload, while each non-null step becomes a complete
     * action.
     */
    init {
        stepSocket
            .onStep()
            .onEach { dispatch(ActivationAction.RemoteActivationAction) }
            .launchIn(viewModelScope)

        stepUseCase
            .observableStep()
            .filterNotNull()
            .onEach { dispatch(ActivationAction.CompleteActivationAction(it)) }
            .launchIn(viewModelScope)
    }

    /**
     * Collects the use case's flow and drops every value, so the caller stays suspended until that
     * flow completes or throws.
     */
    suspend fun completeStep(stepOutData: StepOutData) {
        stepUseCase
            .completeStep(stepOutData)
            .collect()
    }

    fun unsubscribeSocket(eventHash: String) {
        stepSocket.unsubscribe(eventHash)
    }

    abstract fun onContinueStep(model: ActivationModel): Flow<ActivationChange>
    abstract fun onCompleteStep(step: Step): ActivationChange

    override fun bind(action: ActivationAction) {
        // Each bind call wraps the single action in four type-filtered flows. At most one of them
        // matches, and the others complete without emitting.
        val startActivation = flowOf(action)
            .filterIsInstance<ActivationAction.StartActivationAction>()
            .onEach {
                stepUseCase.initProgressFeature()
            }
            .map { ActivationChange.StepStubChange }

        val continueActivation = flowOf(action)
            .filterIsInstance<ActivationAction.ContinueActivationAction>()
            .map { it.model }
            .onEach {
                // The room and event are subscribed before onContinueStep runs, so later socket
                // events for this activation reach the collector set up in init.
                stepSocket.subscribe(
                    it.socket.roomHash,
                    it.socket.eventHash
                )
            }
            .flatMapConcat { continueActivation ->
                onContinueStep(continueActivation)
            }

        // при ResponseException показываем заглушку неизвестного шага
        val remoteActivation = flowOf(action)
            .filterIsInstance<ActivationAction.RemoteActivationAction>()
            .flatMapConcat {
                activationUseCase.execute()
            }
            .flatMapConcat { activation ->
                onContinueStep(activation)
            }
            .catch {
                // Any other exception ends this flow with no change emitted.
                if (it is ResponseException) {
                    emit(ActivationChange.StepUnknownChange)
                }
            }

        val completeActivation = flowOf(action)
            .filterIsInstance<ActivationAction.CompleteActivationAction>()
            .map { onCompleteStep(it.step) }

        // scan restarts from ActivationViewState(true) on every bind call rather than from the
        // last posted state. A complete action therefore yields reducer(seed, change). Idle states
        // are filtered out, and distinctUntilChanged only compares states within this one call.
        // postValue lets the collector post from any thread.
        merge(
            startActivation,
            continueActivation,
            remoteActivation,
            completeActivation
        )
            .scan(ActivationViewState(true)) { state, change ->
                reducer.invoke(state, change)
            }
            .filter { !it.isIdle }
            .distinctUntilChanged()
            .onEach { stateLiveData.postValue(it) }
            .launchIn(viewModelScope)
    }
}
