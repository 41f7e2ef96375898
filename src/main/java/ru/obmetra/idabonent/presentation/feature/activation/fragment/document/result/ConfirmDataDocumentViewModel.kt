/*
 * Turns each screen action into a flow of state changes, folds them through the reducer and posts
 * the resulting view states. Each of four action types feeds one branch: the user-auth check,
 * loading the scanned document data, sending the confirmation request, and completing the
 * signature step. An activation model becomes an authorized or unauthorized change in one place,
 * reused by the auth check and the confirmation request. Every bind call launches its own
 * collection in viewModelScope and starts scanning from a fresh idle state, so the reducer never
 * sees states produced by earlier calls.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.transform
import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmDataDocumentUseCase
import ru.obmetra.idabonent.domain.contract.usecase.FakeConfirmUserSignatureInteractor
import ru.obmetra.idabonent.domain.contract.usecase.GetCodeCountryUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetStateAuthUserUseCase
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.activation.isServiceStateFinal
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmDataDocumentParam
import ru.obmetra.idabonent.domain.usecase.activation.param.FakeUserSignatureParam
import ru.obmetra.idabonent.domain.usecase.step.BaseStep
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInData
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result.flow.ConfirmDataDocumentAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result.flow.ConfirmDataDocumentChange
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result.flow.ConfirmDataDocumentReducer
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result.flow.ConfirmDataDocumentViewState

/**
 * Вью-модель экрана подтверждения данных документа
 */
@ExperimentalCoroutinesApi
@FlowPreview
class ConfirmDataDocumentViewModel(
    private val getStateAuthUserUseCase: GetStateAuthUserUseCase,
    private val confirmDataDocumentUseCase: ConfirmDataDocumentUseCase,
    private val getCodeCountryUseCase: GetCodeCountryUseCase,
    private val confirmUserSignatureUseCase: FakeConfirmUserSignatureInteractor,
    internal val stepUseCase: StepUseCase
) : DtkBaseViewModel<ConfirmDataDocumentAction, ConfirmDataDocumentViewState>() {

    /**
     * One reducer instance serves every bind call; its invoke takes the previous state and a
     * change and returns the next state.
     */
    private val reducer = ConfirmDataDocumentReducer()

    /**
     * Because flowOf emits just the given action, at most one branch below gets it. An action
     * matching none of them leaves merge empty, so scan yields only the idle start state, which
     * the filter drops and nothing is posted.
     */
    override fun bind(action: ConfirmDataDocumentAction) {

        // Not empty only for GetStateAuthUserAction; the action's own fields are not read.
        val stateAuthUserChange = flowOf(action)
            .filterIsInstance<ConfirmDataDocumentAction.GetStateAuthUserAction>()
            .flatMapConcat { fetchStateAuthUser() }

        // Each scan-result payload is passed on with this view model to BuildFlowGetDataDocument.
        // flatMapConcat handles payloads one at a time, in the order the step use case emits them.
        val dataDocumentChange = flowOf(action)
            .filterIsInstance<ConfirmDataDocumentAction.GetDataDocumentAction>()
            .flatMapConcat { fetchDataDocumentChange() }
            .flatMapConcat { BuildFlowGetDataDocument(this)(it) }

        // If the step yields several data items, a separate confirm request is sent for each,
        // one after another.
        val confirmDataDocumentChange = flowOf(action)
            .filterIsInstance<ConfirmDataDocumentAction.SendConfirmDataDocumentAction>()
            .flatMapConcat { confirmAction -> SendActionFlowLambda(this)(confirmAction) }
            .flatMapConcat { confirmDataDocument(param = it) }

        // The activation model carried by the action is the only input to step completion.
        val sendAuthConfirmDataDocumentChange = flowOf(action)
            .filterIsInstance<ConfirmDataDocumentAction.SendAuthConfirmDataDocumentAction>()
            .flatMapConcat { completeStep(model = it.model) }

        // scan emits its initial state before any change, and the filter exists to drop it and any
        // reduced state still marked idle. distinctUntilChanged skips a state equal to the one
        // just posted, and launchIn ties the collection to the view model's lifetime.
        merge(
            stateAuthUserChange,
            dataDocumentChange,
            confirmDataDocumentChange,
            sendAuthConfirmDataDocumentChange
        )
            .scan(
                initial = ConfirmDataDocumentViewState(isIdle = true),
                operation = reducer::invoke
            )
            .filter { !it.isIdle }
            .distinctUntilChanged()
            .onEach(action = stateLiveData::setValue)
            .launchIn(viewModelScope)
    }

    /**
     * The catch is placed after map and onStart, so a server failure here is emitted as an
     * ErrorChange.
     */
    internal fun fetchStateAuthUser(): Flow<ConfirmDataDocumentChange> =
        getStateAuthUserUseCase.execute()
            .map { checkStateAuthUser(model = it) }
            .onStart { FetchStateAuthUserLoadingAction()(this) }
            .catch { emitAuthUserError(it) }

    /**
     * Decides the screen outcome from the model's user flag alone; confirmDataDocument reuses it,
     * so a confirmation reply is judged the same way as a plain auth check.
     */
    internal fun checkStateAuthUser(model: ActivationModel): ConfirmDataDocumentChange =
        if (model.user.isConfirmUser) {
            // Carries the whole model so later steps, such as completeStep, can read its flow
            // flags.
            ConfirmDataDocumentChange.AuthorizedUserChange(model)
        } else {
            // Has no payload, so nothing from the model reaches the reducer in this case.
            ConfirmDataDocumentChange.UnauthorizedUserChange
        }

    /**
     * Step results of other steps are skipped; the scan-result payload is passed on.
     */
    internal fun fetchDataDocumentChange(): Flow<BaseStepInData.ResultScanDocumentInData> =
        stepUseCase.getDataForStep(BaseStep.RESULT_SCAN_DOCUMENT)
            .filterIsInstance<BaseStepData.ResultScanDocumentData>()
            .map { it.inData }

    // Если код страны получить не удалось, данные документа отдаются без него
    internal fun fetchDefaultCodeCountry(
        data: BaseStepInData.ResultScanDocumentInData
    ): Flow<BaseStepInData.ResultScanDocumentInData> =
        getCodeCountryUseCase.execute()
            .transform { FetchDefaultCodeCountryCollector(this, data).emit(it) }
            .catch { FetchDefaultCodeCountryCatchAction(data)(this, it) }

    /**
     * Reads the same step data as fetchDataDocumentChange but keeps only the seller id, which may
     * be null. It emits one value per matching step item.
     */
    internal fun fetchIdSeller(): Flow<Int?> =
        stepUseCase.getDataForStep(BaseStep.RESULT_SCAN_DOCUMENT)
            .filterIsInstance<BaseStepData.ResultScanDocumentData>()
            .map { it.inData.idSeller }

    /**
     * Loading is emitted before the request starts. The catch comes last, so a failure in the use
     * case or in checkStateAuthUser becomes an error change (a declined document a final one).
     */
    internal fun confirmDataDocument(param: ConfirmDataDocumentParam): Flow<ConfirmDataDocumentChange> =
        confirmDataDocumentUseCase.execute(param)
            .flatMapConcat { flowOf(checkStateAuthUser(model = it)) }
            .onStart { ConfirmDataDocumentLoading().emitLoading(this) }
            .catch { ConfirmDataDocumentErrorHandler().handle(this, it) }

    /**
     * Emits a loading change first, then one CompleteStepChange for each completed step; a failure
     * anywhere goes to CompleteStepErrorHandler.
     */
    internal fun completeStep(model: ActivationModel): Flow<ConfirmDataDocumentChange> {
        // True only if all five screens are off and the service state is not final. Example: every
        // flag false and a non-final state gives true, while enabling the payment screen alone
        // gives false.
        val paramIsBuy = with(model.flow) {
            !isEnabledAddressPhoto
                    && !isEnabledAddressAsText
                    && !isEnabledOptionsScreen
                    && !isEnabledContractScreen
                    && !isEnabledPaymentScreen
                    && !model.isServiceStateFinal()
        }
        // The model and the computed flag are the whole input to the signature interactor.
        val param = FakeUserSignatureParam(model, paramIsBuy)
        return confirmUserSignatureUseCase.execute(param)
            .flatMapConcat {
                // The step completes only after the signature call emits, once for each emission,
                // and in order because of flatMapConcat.
                CompleteStepUseCaseCall(this)(it)
            }
            .map<Unit, ConfirmDataDocumentChange> { ConfirmDataDocumentChange.CompleteStepChange }
            .onStart { LoadingChangeEmitter(this)() }
            .catch { CompleteStepErrorHandler().handle(this, it) }
    }
}
