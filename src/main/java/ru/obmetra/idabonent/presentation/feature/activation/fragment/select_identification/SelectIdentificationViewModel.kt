/*
 * Turns each action from the identification-choice screen into a stream of changes and folds them
 * into a view state for the view. bind picks one of six builder flows by the action's subtype, and
 * the chosen flow calls a use case. Every route that finishes identification goes through
 * completeStep, which may first confirm a user signature and then reports the step to stepUseCase.
 * Changes pass through the reducer via scan, idle and repeated states are dropped, and each
 * remaining state is posted to stateLiveData within viewModelScope.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification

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
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmCodeSberAuthUseCase
import ru.obmetra.idabonent.domain.contract.usecase.FakeConfirmUserSignatureInteractor
import ru.obmetra.idabonent.domain.contract.usecase.GetActivationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetEsiaDataUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetStateSignInUseCase
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.activation.isDeclined
import ru.obmetra.idabonent.domain.model.activation.EsiaDataModel
import ru.obmetra.idabonent.domain.model.activation.SignInStateModel
import ru.obmetra.idabonent.domain.model.activation.isServiceStateFinal
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmCodeSberAuthParam
import ru.obmetra.idabonent.domain.usecase.activation.param.FakeUserSignatureParam
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData
import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationChange
import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationReducer
import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationViewState

/**
 * View state is not kept in a field: each bind pipeline folds its own, starting from a fresh seed.
 */
@ExperimentalCoroutinesApi
@FlowPreview
class SelectIdentificationViewModel(
    private val getButtonsStateUseCase: GetStateSignInUseCase,
    private val getEsiaLinkUseCase: GetEsiaDataUseCase,
    private val confirmCodeSberAuthUseCase: ConfirmCodeSberAuthUseCase,
    private val confirmUserSignatureUseCase: FakeConfirmUserSignatureInteractor,
    private val getActivationUseCase: GetActivationUseCase,
    private val stepUseCase: StepUseCase,
) : DtkBaseViewModel<SelectIdentificationAction, SelectIdentificationViewState>() {

    /**
     * Shared by every bind call; it takes the previous state and one change and returns the next
     * state.
     */
    private val reducer = SelectIdentificationReducer()

    /**
     * Each call starts a new collection in viewModelScope with its own seed, so states from this
     * action are not folded onto those of an earlier one. Earlier collections keep running until
     * they finish or the scope is cleared.
     */
    override fun bind(action: SelectIdentificationAction) {
        // Only the builder whose filterIsInstance matches the action's subtype emits; the other
        // five complete empty, so merge carries the changes of one route. For example,
        // GetEsiaDataAction yields only fetchEsiaData's changes.
        merge(
            buildFlowGetStateButtonsAuth(action),
            buildFlowGetEsiaData(action),
            buildFlowConfirmationCodeSberAuth(action),
            buildFlowGetActivationState(action),
            buildFlowCompletedStep(action),
            buildFlowEsiaWebError(action),
        )
            .scan(SelectIdentificationViewState(true)) { state, change -> reducer.invoke(state, change) }
            // the idle state is never posted to the view
            .filter { !it.isIdle }
            .distinctUntilChanged()
            .onEach { stateLiveData.postValue(it) }
            .launchIn(viewModelScope)
    }

    /**
     * Each builder wraps the single action in a one-element flow, so flatMapConcat runs the mapped
     * flow at most once per bind.
     */
    private fun buildFlowGetStateButtonsAuth(action: SelectIdentificationAction): Flow<SelectIdentificationChange> =
        flowOf(action)
            .filterIsInstance<SelectIdentificationAction.GetStateButtonsAuthAction>()
            .flatMapConcat { fetchStateButtonAuth() }

    private fun buildFlowGetEsiaData(action: SelectIdentificationAction): Flow<SelectIdentificationChange> =
        flowOf(action)
            .filterIsInstance<SelectIdentificationAction.GetEsiaDataAction>()
            .flatMapConcat { fetchEsiaData() }

    private fun buildFlowConfirmationCodeSberAuth(action: SelectIdentificationAction): Flow<SelectIdentificationChange> =
        flowOf(action)
            .filterIsInstance<SelectIdentificationAction.ConfirmationCodeSberAuthAction>()
            .flatMapConcat { confirmCodeSberAuth(it.param) }

    private fun buildFlowGetActivationState(action: SelectIdentificationAction): Flow<SelectIdentificationChange> =
        flowOf(action)
            .filterIsInstance<SelectIdentificationAction.GetActivationStateAction>()
            .flatMapConcat { getActivationState() }

    /**
     * Passes null, so completeStep skips signature confirmation and reports the step with no
     * activation model.
     */
    private fun buildFlowCompletedStep(action: SelectIdentificationAction): Flow<SelectIdentificationChange> =
        flowOf(action)
            .filterIsInstance<SelectIdentificationAction.SendCompletedStepAction>()
            .flatMapConcat { completeStep(null) }

    /**
     * The message carried by the action becomes the text of the EsiaErrorChange unless the
     * activation turns out declined.
     */
    private fun buildFlowEsiaWebError(action: SelectIdentificationAction): Flow<SelectIdentificationChange> =
        flowOf(action)
            .filterIsInstance<SelectIdentificationAction.EsiaWebErrorAction>()
            .flatMapConcat { handleEsiaWebError(it.message) }

    /**
     * Emits LoadingChange before the use case's first value, then one SuccessStateButtonsChange
     * per value. A failure is handed to CompleteStepErrorHandler together with the collector it
     * may emit into.
     */
    internal fun fetchStateButtonAuth(): Flow<SelectIdentificationChange> =
        getButtonsStateUseCase.execute()
            .map { successFetchButtonAuth(it) }
            .onStart { emit(SelectIdentificationChange.LoadingChange) }
            .catch { CompleteStepErrorHandler()(this, it) }

    /**
     * Unlike the other routes, emits no LoadingChange first; failures go to
     * FetchEsiaDataErrorHandler.
     */
    internal fun fetchEsiaData(): Flow<SelectIdentificationChange> =
        getEsiaLinkUseCase.execute()
            .map { successEsiaData(it) }
            .catch { FetchEsiaDataErrorHandler()(this, it) }

    /**
     * Each value from the confirmation use case is passed to completeStep, whose flow finishes
     * before the next value is taken. catch sits after flatMapConcat, so it also receives errors
     * from completeStep's null-model path, which has no catch of its own.
     */
    internal fun confirmCodeSberAuth(param: ConfirmCodeSberAuthParam): Flow<SelectIdentificationChange> =
        confirmCodeSberAuthUseCase.execute(param)
            .flatMapConcat(::completeStep)
            .onStart { ConfirmCodeSberAuthLoadingHandler()(this) }
            .catch { ConfirmCodeSberAuthErrorHandler()(this, it) }

    /**
     * Emits LoadingChange, and completeStep then emits another for a non-null model. If the
     * reducer yields an equal state both times, distinctUntilChanged posts it only once.
     */
    internal fun getActivationState(): Flow<SelectIdentificationChange> =
        getActivationUseCase.execute()
            .flatMapConcat(::completeStep)
            .onStart { emit(SelectIdentificationChange.LoadingChange) }
            .catch { CompleteStepErrorHandler()(this, it) }

    /**
     * The activation is read again: a declined activation completes the step (the scenario then
     * finishes it), otherwise one EsiaErrorChange follows each value the use case emits. If it
     * fails, ErrorChange is emitted instead of the web error.
     */
    internal fun handleEsiaWebError(error: String): Flow<SelectIdentificationChange> =
        getActivationUseCase.execute()
            .flatMapConcat { model ->
                if (model.isDeclined()) completeStep(model)
                else flowOf(SelectIdentificationChange.EsiaErrorChange(error))
            }
            .onStart { emit(SelectIdentificationChange.LoadingChange) }
            .catch { this.handleEsiaWebError(it) }

    /**
     * Sends SelectIdentificationOutData holding the given model, possibly null, to stepUseCase,
     * and wraps the result in CompleteStepChangeFlow, which supplies the changes.
     */
    internal fun completeStepChange(activationModel: ActivationModel?): Flow<SelectIdentificationChange> =
        CompleteStepChangeFlow(
            stepUseCase.completeStep(BaseStepOutData.SelectIdentificationOutData(activationModel))
        )

    /**
     * A null model goes straight to completeStepChange with no loading change and no catch, so its
     * errors reach the caller's catch. A non-null model is first sent to the signature use case.
     */
    internal fun completeStep(model: ActivationModel?): Flow<SelectIdentificationChange> {
        if (model == null) {
            return completeStepChange(null)
        }
        // true when none of the following screens is enabled and the service state isn't final
        val isFakeSignature = with(model.flow) {
            // Example: options, contract and payment screens all disabled with a non-final service
            // state give true; enabling any one screen, or a final service state, gives false.
            !isEnabledOptionsScreen && !isEnabledContractScreen && !isEnabledPaymentScreen && !model.isServiceStateFinal()
        }
        // Each value the signature use case emits is passed to completeStepChange, so the step is
        // reported once per emitted value.
        return confirmUserSignatureUseCase.execute(
            FakeUserSignatureParam(model, isFakeSignature)
        )
            .flatMapConcat(::completeStepChange)
            .onStart { emit(SelectIdentificationChange.LoadingChange) }
            .catch { CompleteStepErrorHandler()(this, it) }
    }

    internal fun successEsiaData(model: EsiaDataModel): SelectIdentificationChange =
        SelectIdentificationChange.SuccessEsiaDataChange(model)

    /**
     * Arguments are positional, so their order must match SuccessStateButtonsChange's parameters:
     * scan-document, Sber, mobile and ESIA availability, then the mobile link.
     */
    internal fun successFetchButtonAuth(model: SignInStateModel): SelectIdentificationChange =
        SelectIdentificationChange.SuccessStateButtonsChange(
            model.isScanDocumentAvailable,
            model.isSberAvailable,
            model.isMobileAvailable,
            model.isEsiaAvailable,
            model.mobileLink
        )

}
