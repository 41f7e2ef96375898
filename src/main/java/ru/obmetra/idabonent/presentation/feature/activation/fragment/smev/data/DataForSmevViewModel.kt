/*
 * Turns a send action into a stream of view states for the screen that submits data for SMEV. The
 * data is sent first, then the activation is fetched, then the step is completed. Each outcome
 * becomes a DataForSmevChange. DataForSmevReducer folds these changes into a DataForSmevViewState,
 * which is posted to stateLiveData.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.data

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
import ru.obmetra.idabonent.domain.contract.usecase.GetActivationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.SendDataForSmevUseCase
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.data.flow.DataForSmevAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.data.flow.DataForSmevChange
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.data.flow.DataForSmevParam
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.data.flow.DataForSmevReducer
import ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.data.flow.DataForSmevViewState

@ExperimentalCoroutinesApi
@FlowPreview
class DataForSmevViewModel(
    private val sendDataForSmevUseCase: SendDataForSmevUseCase,
    private val stepUseCase: StepUseCase,
    private val getActivationUseCase: GetActivationUseCase
) : DtkBaseViewModel<DataForSmevAction, DataForSmevViewState>() {

    private val reducer = DataForSmevReducer()

    /**
     * Each call builds a new pipeline from this one action and launches its own collector in
     * viewModelScope. Two calls run independently. The scan seed, and any state with isIdle set,
     * is filtered out before posting. distinctUntilChanged skips a state equal to the previous
     * one.
     */
    override fun bind(action: DataForSmevAction) {
        val actions = flowOf(action)
        // Only SendDataForSmevAction produces changes here, so any other action type leads to no
        // state updates.
        merge(
            actions.filterIsInstance<DataForSmevAction.SendDataForSmevAction>()
                .flatMapConcat { sendDataForSmev(it.dataForSmev) },
        ).scan(DataForSmevViewState(true)) { state, change -> reducer.invoke(state, change) }
            .filter { state -> !state.isIdle }
            .distinctUntilChanged()
            .onEach { state -> stateLiveData.value = state }
            .launchIn(viewModelScope)
    }

    /**
     * LoadingChange is emitted before anything else. flatMapConcat then runs the fetch and step
     * completion one emission at a time, in order. A failure while sending or fetching ends the
     * flow with a single ErrorChange.
     */
    private fun sendDataForSmev(dataForSmev: DataForSmevParam): Flow<DataForSmevChange> =
        sendDataForSmevUseCase.execute(dataForSmev)
            .flatMapConcat {
                // The value emitted by the send use case is ignored; only its emission triggers
                // the fetch. If sending emits nothing, no SuccessChange follows.
                fetchStateActivation().flatMapConcat(::completeStep)
            }
            .onStart { emit(DataForSmevChange.LoadingChange) }
            .catch { throwable ->
                (throwable as? ResponseException)?.apply {
                    // A ResponseException becomes an ErrorChange with its display message. Any
                    // other throwable becomes an ErrorChange with its own message.
                    emit(DataForSmevChange.ErrorChange(model.displayErrorMessage))
                } ?: emit(DataForSmevChange.ErrorChange(throwable.message.orEmpty()))
            }

    private fun fetchStateActivation(): Flow<ActivationModel> =
        getActivationUseCase.execute()

    /**
     * This method catches its own errors, so the catch in sendDataForSmev never sees a step
     * failure. The cast widens SuccessChange to DataForSmevChange so that catch can emit
     * ErrorChange into the same flow.
     */
    private fun completeStep(activationModel: ActivationModel): Flow<DataForSmevChange> =
        stepUseCase.completeStep(BaseStepOutData.DataForSmevOutData(activationModel))
            .map { DataForSmevChange.SuccessChange as DataForSmevChange }
            .catch { throwable ->
                (throwable as? ResponseException)?.apply {
                    emit(DataForSmevChange.ErrorChange(model.displayErrorMessage))
                } ?: emit(DataForSmevChange.ErrorChange(throwable.message.orEmpty()))
            }

}
