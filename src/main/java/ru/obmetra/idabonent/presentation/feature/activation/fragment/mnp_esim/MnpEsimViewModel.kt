/*
 * Turns each action passed to bind into a chain of use-case calls: fetch the activation, read the
 * MNP_CHOICE step data, confirm the selected tariff with it, then complete the step with the
 * confirmation result. Each stage reports progress and failures as MnpEsimChange values.
 * MnpEsimReducer folds these into MnpEsimViewState objects, which are posted to stateLiveData from
 * viewModelScope. The calls run strictly in sequence because every stage uses flatMapConcat.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.mnp_esim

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
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmSelectTariffUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetActivationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.usecase.step.BaseStep
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData
import ru.obmetra.idabonent.presentation.feature.activation.fragment.mnp_esim.flow.MnpEsimAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.mnp_esim.flow.MnpEsimChange
import ru.obmetra.idabonent.presentation.feature.activation.fragment.mnp_esim.flow.MnpEsimReducer
import ru.obmetra.idabonent.presentation.feature.activation.fragment.mnp_esim.flow.MnpEsimViewState

@ExperimentalCoroutinesApi
@FlowPreview
class MnpEsimViewModel(
    private val stepUseCase: StepUseCase,
    private val getActivationUseCase: GetActivationUseCase,
    private val confirmSelectTariffUseCase: ConfirmSelectTariffUseCase
) : DtkBaseViewModel<MnpEsimAction, MnpEsimViewState>() {

    private val reducer = MnpEsimReducer()

    /**
     * Each call launches its own collection in viewModelScope. Collections from earlier calls are
     * not cancelled here, so they keep writing stateLiveData alongside the new one.
     */
    override fun bind(action: MnpEsimAction) {
        ////////
        //Variative Triggers
        //////

        val sendCompletedStepAction = flowOf(action)
            .filterIsInstance<MnpEsimAction.SendCompletedStepAction>()
            .flatMapConcat {
                // Each value emitted here starts one read of the MNP_CHOICE step data. A failure
                // in this call ends the chain through the outer catch.
                getActivationUseCase.execute()
                    .flatMapConcat {
                        // Step data of any other type is dropped, so no tariff confirmation
                        // follows and only the loading changes are emitted.
                        stepUseCase
                            .getDataForStep(BaseStep.MNP_CHOICE)
                            .filterIsInstance<BaseStepData.MnpEsimData>()
                            .flatMapConcat {
                                // The onStart and catch below wrap only the confirm and
                                // completeStep flows; a null for the !! argument here reaches the
                                // outer catch.
                                confirmSelectTariffUseCase
                                    .execute(it.inData.confirmSelectTariffParam!!)//не может быть null (!!)
                                    .flatMapConcat {
                                        // Receives the confirmation result wrapped in
                                        // MnpEsimOutData; each Unit it emits becomes one
                                        // SuccessMnpEsimChange.
                                        stepUseCase
                                            .completeStep(BaseStepOutData.MnpEsimOutData(it))
                                            .map<Unit, MnpEsimChange> { MnpEsimChange.SuccessMnpEsimChange }
                                    }
                                    .onStart {
                                        emit(MnpEsimChange.LoadingChange)
                                    }
                                    .catch { error ->
                                        if (error is ResponseException) {
                                            // ResponseException shows its model's display message;
                                            // any other throwable uses its message, or an empty
                                            // string when that is null. After this, the outer
                                            // chain continues with the next step-data value, if
                                            // any.
                                            emit(MnpEsimChange.ErrorChange(error.model.displayErrorMessage))
                                        } else {
                                            emit(MnpEsimChange.ErrorChange(error.message.orEmpty()))
                                        }
                                    }
                            }
                    }.onStart {
                        // A successful run emits LoadingChange three times before the result: at
                        // the outer start, at this activation start and at the confirmation start.
                        emit(MnpEsimChange.LoadingChange)
                    }
            }
            .onStart {
                // This emits even for actions other than SendCompletedStepAction, because onStart
                // runs before the filtered, then empty, flow is collected.
                emit(MnpEsimChange.LoadingChange)
            }
            .catch { error ->
                if (error is ResponseException) {
                    // Same mapping as the inner catch, but here the flow completes afterwards.
                    emit(MnpEsimChange.ErrorChange(error.model.displayErrorMessage))
                } else {
                    emit(MnpEsimChange.ErrorChange(error.message.orEmpty()))
                }
            }

        // With a single source, changesFlow emits exactly what sendCompletedStepAction emits.
        val changesFlow = merge(
            sendCompletedStepAction
        )

        // Each bind starts a new collection from MnpEsimViewState(true), so state from an earlier
        // action is not carried over. States where isIdle is true are never posted, and
        // identical repeats, such as those from the stacked LoadingChange emissions, are posted
        // once.
        changesFlow
            .scan(MnpEsimViewState(true)) { state, change -> reducer(state, change) }
            .filter { !it.isIdle }
            .distinctUntilChanged()
            .onEach { stateLiveData.value = it }
            .launchIn(viewModelScope)
    }
}
