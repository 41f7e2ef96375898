/*
 * Drives the activation contract screen by turning each bound action into ContractChange values,
 * folding them with ContractReducer into ContractViewState and posting each new state to
 * stateLiveData. A load action fetches the contract text. A send-completed action takes the
 * activation from the CONTRACT step draft, or loads it when the draft holds none, then confirms
 * the signature and completes the step. fetchContract and completeStep both emit a loading change
 * first and turn failures into an error change carrying the message, or an empty string when there
 * is none.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contract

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
import kotlinx.coroutines.flow.transform
import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.domain.contract.usecase.FakeConfirmUserSignatureInteractor
import ru.obmetra.idabonent.domain.contract.usecase.GetActivationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetContractTextUseCase
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.activation.isServiceStateFinal
import ru.obmetra.idabonent.domain.model.common.DocumentTextModel
import ru.obmetra.idabonent.domain.usecase.activation.param.FakeUserSignatureParam
import ru.obmetra.idabonent.domain.usecase.step.BaseStep
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contract.flow.ContractAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contract.flow.ContractChange
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contract.flow.ContractReducer
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contract.flow.ContractViewState

@ExperimentalCoroutinesApi
@FlowPreview
class ContractViewModel(
    private val getContractTextUseCase: GetContractTextUseCase,
    private val confirmUserSignatureUseCase: FakeConfirmUserSignatureInteractor,
    internal val stepUseCase: StepUseCase,
    private val getActivationUseCase: GetActivationUseCase,
) : DtkBaseViewModel<ContractAction, ContractViewState>() {

    private val reducer = ContractReducer()

    /**
     * Each call starts its own collection in viewModelScope from a fresh idle seed, so reduction
     * does not continue from the states of earlier calls. Only the branch matching the action
     * produces changes; the other filters the action out and completes empty. The filter drops the
     * idle seed and any reduced state that is still idle, and distinctUntilChanged keeps equal
     * consecutive states from being posted again.
     */
    override fun bind(action: ContractAction) {
        merge(
            flowOf(action).buildFlowGetContract(),
            flowOf(action).buildFlowCompletedStep()
        )
            .scan(ContractViewState(isIdle = true)) { previousState: ContractViewState, change: ContractChange ->
                reducer(previousState, change)
            }
            .filter { it.isIdle.not() }
            .distinctUntilChanged()
            .onEach { newState: ContractViewState -> stateLiveData.value = newState }
            .launchIn(viewModelScope)
    }

    private fun Flow<ContractAction>.buildFlowGetContract(): Flow<ContractChange> {
        return filterIsInstance<ContractAction.LoadContractAction>()
            .flatMapConcat { fetchContract() }
    }

    private fun Flow<ContractAction>.buildFlowCompletedStep(): Flow<ContractChange> {
        return filterIsInstance<ContractAction.SendCompletedStepAction>()
            .flatMapConcat {
                // The draft is read only after the action arrives, and flatMapConcat waits for one
                // step completion to finish before handling the next draft value.
                dataFromDraft
                    .flatMapConcat { activation: ActivationModel? ->
                        if (activation != null) {
                            completeStep(activation)
                        } else {
                            // No activation saved in the draft: load the current one before completing the step
                            fetchStateActivation()
                                .flatMapConcat { loadedActivation: ActivationModel -> completeStep(loadedActivation) }
                                .catch { error: Throwable -> emit(ContractChange.ErrorChange(error.message.orEmpty())) }
                        }
                    }
            }
    }

    /**
     * The loading change reaches the reducer before any contract text, and an error replaces the
     * success change rather than following it.
     */
    internal fun fetchContract(): Flow<ContractChange> {
        return getContractTextUseCase
            .execute()
            .map { documents: List<DocumentTextModel> -> successFetchContract(documents) }
            .onStart { emit(ContractChange.LoadingContractChange) }
            .catch { error: Throwable -> emit(ContractChange.ErrorChange(error.message.orEmpty())) }
    }

    /**
     * Only the first document's value is used. An empty list makes first() throw, and an element
     * that is not a DocumentTextModel fails the cast; the catch in fetchContract turns either
     * failure into an ErrorChange.
     */
    internal fun successFetchContract(documents: List<*>): ContractChange {
        return ContractChange.SuccessContractChange((documents.first() as DocumentTextModel).value)
    }

    /**
     * This is called only when the draft has no activation, and its failures are caught in
     * buildFlowCompletedStep rather than here.
     */
    internal fun fetchStateActivation(): Flow<ActivationModel> {
        return getActivationUseCase.execute()
    }

    /**
     * The flow is rebuilt on every access. Step data that is not ContractData is dropped, so such
     * a draft yields no value and the completed-step branch emits nothing.
     */
    internal val dataFromDraft: Flow<ActivationModel?>
        get() = stepUseCase
            .getDataForStep(BaseStep.CONTRACT)
            .filterIsInstance<BaseStepData.ContractData>()
            .map { stepData -> stepData.inData.activationModel }

    internal fun completeStep(activation: ActivationModel): Flow<ContractChange> {
        // The sign code is entered here only when no later options/payment screen follows
        val isEnterSignCode = !activation.flow.isEnabledOptionsScreen &&
            !activation.flow.isEnabledPaymentScreen &&
            !activation.isServiceStateFinal()
        // The confirmed activation, not the input one, is passed on to complete the step. For
        // example, with the options and payment screens both disabled and a service state that is
        // not final, isEnterSignCode is true; any one of those conditions turning the other way
        // makes it false.
        return confirmUserSignatureUseCase
            .execute(FakeUserSignatureParam(activation, isEnterSignCode))
            .flatMapConcat { confirmedActivation: ActivationModel ->
                stepUseCase.completeStep(BaseStepOutData.ContractOutData(model = confirmedActivation))
            }
            .map { ContractChange.CompletedStepChange }
            .transform { change: ContractChange -> emit(change) }
            .onStart { emit(ContractChange.LoadingContractChange) }
            .catch { error: Throwable -> emit(ContractChange.ErrorChange(error.message.orEmpty())) }
    }

    internal fun completedStepChange(activation: ActivationModel): Flow<ContractChange> {
        return stepUseCase
            .completeStep(BaseStepOutData.ContractOutData(model = activation))
            .map { ContractChange.CompletedStepChange }
    }
}
