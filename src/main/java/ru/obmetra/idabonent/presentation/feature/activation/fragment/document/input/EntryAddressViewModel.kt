package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input

import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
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
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmDataRegistrationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.FakeConfirmUserSignatureInteractor
import ru.obmetra.idabonent.domain.contract.usecase.SearchAddressUseCase
import ru.obmetra.idabonent.domain.contract.usecase.SendReportUseCase
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.activation.isServiceStateFinal
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmDataRegistrationParam
import ru.obmetra.idabonent.domain.usecase.activation.param.FakeUserSignatureParam
import ru.obmetra.idabonent.domain.usecase.search.param.SearchAddressParam
import ru.obmetra.idabonent.domain.usecase.step.BaseStep
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input.flow.EntryAddressAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input.flow.EntryAddressChange
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input.flow.EntryAddressReducer
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input.flow.EntryAddressViewState

@ExperimentalCoroutinesApi
@FlowPreview
class EntryAddressViewModel(
    private val confirmDataRegistrationUseCase: ConfirmDataRegistrationUseCase,
    private val searchAddressUseCase: SearchAddressUseCase,
    private val confirmUserSignatureUseCase: FakeConfirmUserSignatureInteractor,
    internal val stepUseCase: StepUseCase,
    internal val sendReportUseCase: SendReportUseCase
) : DtkBaseViewModel<EntryAddressAction, EntryAddressViewState>() {

    private val reducer = EntryAddressReducer()

    private var queryJob: Job? = null

    /**
     * Each call builds a flow for this one action and launches it in viewModelScope. A new query
     * cancels the previous query's launch; other earlier launches are not cancelled.
     */
    override fun bind(action: EntryAddressAction) {
        if (action is EntryAddressAction.SendQueryAddressAction) queryJob?.cancel()
        // Only one of the two branches emits, because the action has a single type. The other
        // branch stays empty.
        val flowSendQuery = flowOf(action)
            .filterIsInstance<EntryAddressAction.SendQueryAddressAction>()
            .map { SearchAddressParam(it.query) }
            .flatMapConcat { sendQueryAddress(it) }

        // If the step holds no file data, no parameter is built and the confirm request is never
        // sent, so no state follows.
        val flowConfirmDocumentRegistration = flowOf(action)
            .filterIsInstance<EntryAddressAction.ConfirmDocumentRegistrationAction>()
            .flatMapConcat { confirmAction ->
                fetchDataAddressRegistration()
                    .map { file -> ConfirmDataRegistrationParam(file, confirmAction.address) }
            }
            .flatMapConcat { confirmDocumentRegistration(it) }

        // Scan restarts from a fresh idle state on every bind, so nothing carries over from
        // earlier actions. Idle states and unchanged repeats never reach stateLiveData.
        val job = merge(flowSendQuery, flowConfirmDocumentRegistration)
            .scan(EntryAddressViewState(isIdle = true)) { state, change -> reducer.invoke(state, change) }
            .filter { it.isIdle.not() }
            .distinctUntilChanged()
            .onEach { stateLiveData.value = it }
            .launchIn(viewModelScope)
        if (action is EntryAddressAction.SendQueryAddressAction) queryJob = job
    }

    /**
     * Loading goes out before the search starts, and a server failure becomes ErrorChange and ends
     * the flow. The transform only widens the type so onStart and catch can emit other changes.
     */
    internal fun sendQueryAddress(param: SearchAddressParam): Flow<EntryAddressChange> =
        searchAddressUseCase.execute(param)
            .map { addresses -> EntryAddressChange.SuccessSuggestionsChange(addresses) }
            .transform<EntryAddressChange.SuccessSuggestionsChange, EntryAddressChange> { emit(it) }
            .onStart { emit(EntryAddressChange.LoadingSuggestionsChange) }
            .catch { emit(EntryAddressChange.ErrorChange(if (it is ResponseException) it.model.displayErrorMessage else it.message.orEmpty())) }

    // The registration page photo saved for the address document input step (null when none)
    internal fun fetchDataAddressRegistration(): Flow<File?> =
        stepUseCase.getDataForStep(BaseStep.INPUT_ADDRESS_DOCUMENT)
            .filterIsInstance<BaseStepData.AddressRegistrationData>()
            .map { it.inData.photo }

    /**
     * Loading is emitted first, and a failed confirm call yields ErrorChange and a report. The sent
     * photo is deleted before the step completes; completeStep catches its own failures.
     */
    internal fun confirmDocumentRegistration(param: ConfirmDataRegistrationParam): Flow<EntryAddressChange> =
        confirmDataRegistrationUseCase.execute(param)
            .flatMapConcat { confirmDocumentRegistrationAction(param, it) }
            .onStart { emitLoading() }
            .catch { handleConfirmError(it, param, this@EntryAddressViewModel) }

    internal fun completeStep(activationModel: ActivationModel): Flow<EntryAddressChange> {
        val flowModel = activationModel.flow
        // Set when no options, contract or payment screen follows and the service state is not final
        val isLastStep = !flowModel.isEnabledOptionsScreen &&
            !flowModel.isEnabledContractScreen &&
            !flowModel.isEnabledPaymentScreen &&
            !activationModel.isServiceStateFinal()
        // The step is completed only after the signature call emits, and each completion value
        // becomes one SuccessChange.
        return confirmUserSignatureUseCase.execute(FakeUserSignatureParam(activationModel, isLastStep))
            .flatMapConcat { completeStepAction(it) }
            .map { EntryAddressChange.SuccessChange }
            .transform<EntryAddressChange.SuccessChange, EntryAddressChange> { emit(it) }
            .catch { handleCompleteStepError(it) }
    }

}
