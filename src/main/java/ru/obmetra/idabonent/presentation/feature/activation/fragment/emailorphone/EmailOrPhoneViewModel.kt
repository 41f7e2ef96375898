/*
 * Runs the e-mail-or-phone step of activation as an MVI view model. Each action given to bind goes
 * into four flows, and each flow keeps only its own action type, so only the matching flow emits
 * changes. The reducer folds those changes into a view state that starts idle, and non-idle,
 * distinct states are pushed to stateLiveData. Creating an activation calls the confirm use case,
 * subscribes the step socket to the returned room and event hashes, then completes the step. The
 * validate flow reads isIdentificationScenario when it handles each validate action.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.*
import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.data.ws.socket.step.IStepSocket
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmEmailOrPhoneUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetCodeCountryUseCase
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.activation.EmailOrPhoneModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmEmailOrPhoneParam
import ru.obmetra.idabonent.domain.usecase.step.BaseStep
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData
import ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone.flow.EmailOrPhoneAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone.flow.EmailOrPhoneChange
import ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone.flow.EmailOrPhoneReducer
import ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone.flow.EmailOrPhoneViewState

@ExperimentalCoroutinesApi
@FlowPreview
class EmailOrPhoneViewModel(
    private val confirmEmailOrPhoneUseCase: ConfirmEmailOrPhoneUseCase,
    private val getCodeCountryUseCase: GetCodeCountryUseCase,
    private val stepUseCase: StepUseCase,
    private val stepSocket: IStepSocket,
) : DtkBaseViewModel<EmailOrPhoneAction, EmailOrPhoneViewState>() {
    private val reducer = EmailOrPhoneReducer()
    /**
     * Sets the validation rule in buildFlowValidateContact: when true, both e-mail and phone must
     * be non-empty, otherwise only the e-mail. It is read as each validate action is handled.
     */
    var isIdentificationScenario = false

    override fun bind(action: EmailOrPhoneAction) {
        // Each bind call starts its own collection in viewModelScope, with a scan seeded from a
        // fresh idle state. So the reducer sees only the changes of this one action, never those
        // of earlier actions.
        merge(
            buildFlowGetMobileOrPhoneData(action),
            buildFlowCreateActivation(action),
            buildFlowGetCodeCountry(action),
            buildFlowValidateContact(action)
        )
            .scan(
                initial = EmailOrPhoneViewState(isIdle = true),
                operation = { viewState, change ->
                    reducer(viewState, change)
                })
            // idle states are never rendered
            .filter { !it.isIdle }
            .distinctUntilChanged()
            .onEach {
                // Assigned directly rather than posted, since viewModelScope collects on the main
                // dispatcher.
                stateLiveData.value = it
            }
            .launchIn(viewModelScope)
    }

    private fun buildFlowGetMobileOrPhoneData(action: EmailOrPhoneAction): Flow<EmailOrPhoneChange> =
        flowOf(action)
            .filterIsInstance<EmailOrPhoneAction.LoadEmailOrPhoneAction>()
            .flatMapConcat {
                // The source holds exactly one action, so the step data is fetched once per load
                // action.
                fetchEmailOrPhoneChange()
            }

    private fun buildFlowCreateActivation(action: EmailOrPhoneAction): Flow<EmailOrPhoneChange> =
        flowOf(action)
            .filterIsInstance<EmailOrPhoneAction.SendCreateActivationAction>()
            .map {
                // Action fields are passed by position in the order phone, email, latitude,
                // longitude.
                ConfirmEmailOrPhoneParam(it.phone, it.email, it.latitude, it.longitude)
            }
            .flatMapConcat { param ->
                createActivation(param)
            }

    private fun buildFlowGetCodeCountry(action: EmailOrPhoneAction): Flow<EmailOrPhoneChange> =
        flowOf(action)
            .filterIsInstance<EmailOrPhoneAction.GetCodeCountryAction>()
            .flatMapConcat {
                fetchCodeCountry()
            }

    private fun buildFlowValidateContact(action: EmailOrPhoneAction): Flow<EmailOrPhoneChange> =
        flowOf(action)
            .filterIsInstance<EmailOrPhoneAction.SendValidateDataAction>()
            .map {
                // Identification needs both the e-mail and the phone, the other flows the e-mail.
                val isEmailFilled = !it.model.email.isNullOrEmpty()
                // With identification, e-mail "a@b" and a null phone give
                // NonValidateContactChange. Without identification, the same input gives
                // ValidateContactChange.
                validate(if (isIdentificationScenario) isEmailFilled && !it.model.phone.isNullOrEmpty() else isEmailFilled)
            }

    internal fun createActivation(param: ConfirmEmailOrPhoneParam): Flow<EmailOrPhoneChange> =
        confirmEmailOrPhoneUseCase.execute(param)
            .flatMapConcat { activation ->
                successCreateActivationChange(activation, EmailOrPhoneModel(phone = param.phone, email = param.email))
            }
            .onStart {
                // Loading is emitted before the use case runs. The catch below also covers
                // failures from the socket subscription and completeStep, turning server errors
                // into ErrorChange.
                CreateActivationLoading()(this)
            }
            .catch {
                CreateActivationError()(this, it)
            }

    internal fun fetchCodeCountry(): Flow<EmailOrPhoneChange> =
        getCodeCountryUseCase.execute()
            .map { codeCountry ->
                EmailOrPhoneChange.SuccessGetCodeCountryChange(codeCountry)
            }
            .transform<EmailOrPhoneChange.SuccessGetCodeCountryChange, EmailOrPhoneChange> {
                // Re-emits unchanged, which widens the element type to EmailOrPhoneChange. That
                // lets onStart and catch emit loading and error changes of other subtypes.
                emit(it)
            }
            .onStart {
                FetchCodeCountryLoading()(this)
            }
            .catch {
                // A failure in the use case or the mapping goes to FetchCodeCountryError with the
                // collector and the throwable, and the flow then completes.
                FetchCodeCountryError()(this, it)
            }

    /**
     * Emits only when the step data is EmailOrPhoneData with a non-null model. Otherwise nothing
     * is emitted, and bind shows no new state for the load action.
     */
    internal fun fetchEmailOrPhoneChange(): Flow<EmailOrPhoneChange> =
        stepUseCase.getDataForStep(BaseStep.INPUT_E_MAIL_OR_PHONE)
            .filterIsInstance<BaseStepData.EmailOrPhoneData>()
            .map { it.inData.model }
            .filterNotNull()
            .map {
                EmailOrPhoneChange.LoadContactDataChange(it)
            }

    internal fun successCreateActivationChange(
        activation: ActivationModel,
        emailOrPhone: EmailOrPhoneModel,
    ): Flow<EmailOrPhoneChange> {
        val socket = activation.socket
        // Runs as soon as the flatMapConcat lambda calls this function, before completeStep is
        // collected. So the socket is already subscribed even if completing the step then fails.
        stepSocket.subscribe(socket.roomHash, socket.eventHash)
        return stepUseCase.completeStep(BaseStepOutData.InputEmailOrPhoneOutData(activation, emailOrPhone))
            .map {
                // Every value emitted by completeStep maps to the same success change.
                EmailOrPhoneChange.SuccessCreateActivationChange
            }
    }

    /**
     * Turns the boolean into one of two stateless changes, so the reducer decides what the view
     * shows.
     */
    internal fun validate(isValid: Boolean): EmailOrPhoneChange =
        if (isValid) EmailOrPhoneChange.ValidateContactChange
        else EmailOrPhoneChange.NonValidateContactChange
}
