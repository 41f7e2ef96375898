/*
 * Drives the main screen: bind turns each MainAction into a stream of MainChange values from one
 * helper, and MainReducer folds them into a MainViewState that is written to stateLiveData. Most
 * helpers follow one shape: an awaiting change on start, a success change for each use-case value,
 * and a failure change when a ResponseException arrives. Each catch block also stops any other
 * exception, so such a flow simply completes without a failure change. The socket connection lasts
 * exactly as long as the view model. Creating a session can loop through retries that wait for the
 * screen's answer on a channel.
 */
package ru.obmetra.idabonent.presentation.feature.main.fragment

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.transform

import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.data.ws.socket.SocketProvider
import ru.obmetra.idabonent.domain.contract.usecase.ActualizationSimUseCase
import ru.obmetra.idabonent.domain.contract.usecase.CreateSessionUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetLastActivationStatusUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetPaymentBalanceStateUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetStateActivationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.UpdatePushTokenUseCase
import ru.obmetra.idabonent.domain.contract.usecase.UpdateSessionUseCase
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.StateActivationModel
import ru.obmetra.idabonent.domain.model.payment.StateModel
import ru.obmetra.idabonent.domain.usecase.session.param.CreateSessionParam
import ru.obmetra.idabonent.domain.usecase.session.param.UpdatePushTokenParam
import ru.obmetra.idabonent.domain.usecase.session.param.UpdateSessionParam
import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainAction
import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainChange
import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainReducer
import ru.obmetra.idabonent.presentation.feature.main.fragment.flow.MainViewState

/**
 * Holds the use cases it calls and one reducer. The pipelines started by bind run in
 * viewModelScope, so they are cancelled when the view model is cleared.
 */
@ExperimentalCoroutinesApi
@FlowPreview
class MainViewModel internal constructor(
    private val socketProvider: SocketProvider,
    private val createSessionUseCase: CreateSessionUseCase,
    private val updateSessionUseCase: UpdateSessionUseCase,
    private val updatePushTokenUseCase: UpdatePushTokenUseCase,
    private val statePaymentBalanceUseCase: GetPaymentBalanceStateUseCase,
    private val stateActivationUseCase: GetStateActivationUseCase,
    private val getLastActivationStatusUseCase: GetLastActivationStatusUseCase,
    private val actualizationSimUseCase: ActualizationSimUseCase
) : DtkBaseViewModel<MainAction, MainViewState>() {

    /**
     * Every pipeline that bind launches shares this instance, and scan calls it with the previous
     * state and each change to get the next state.
     */
    private val reducer = MainReducer()

    init {
        // Connecting at construction means the socket is open before any action is bound, and it
        // stays open until onCleared.
        socketProvider.connect()
    }

    override fun onCleared() {
        // Disconnect pairs with the connect in init and runs before the base class cleanup in
        // super.onCleared.
        socketProvider.disconnect()
        super.onCleared()
    }

    /**
     * Each call starts a separate pipeline in viewModelScope, and earlier ones keep running
     * alongside it. Only the branch matching the action's type emits. The scan seed is a fresh
     * MainViewState(isIdle = true), not the current state, so every pipeline reduces from the
     * initial state and emits that seed first. States equal to the current LiveData value are
     * dropped, so observers see only real changes.
     */
    override fun bind(action: MainAction) {

        // Блок проверки и создания активации
        val restore = flowOf(action)
            .filterIsInstance<MainAction.CreateSessionAction>()
            .map { CreateSessionParam(it.networkType, it.secret, it.idPartner, it.appMarketId, it.isReadySubjectChannel, it.appAnalytics) }
            .flatMapConcat { param -> createSession(param) }

        // Блок проверки и возврата статуса ожидания активации
        val sessionAccess = flowOf(action)
            .filterIsInstance<MainAction.UpdateSessionAction>()
            .map { UpdateSessionParam(it.saveCode, it.actualCode) }
            .flatMapConcat { param -> updateSession(param) }

        // Блок проверки доступного баланса счета для коннекта
        val paymentBalance = flowOf(action)
            .filterIsInstance<MainAction.GetStateReplenishBalanceAction>()
            .flatMapConcat { fetchStatePaymentBalance() }

        //  Блок определения общего статуса активации
        val activationResult = flowOf(action)
            .filterIsInstance<MainAction.GetStateActivationAction>()
            .flatMapConcat { fetchStateActivation() }

        // Блок актуализации push токена
        val pushToken = flowOf(action)
            .filterIsInstance<MainAction.UpdatePushTokenAction>()
            .map { UpdatePushTokenParam(it.token) }
            .flatMapConcat { param -> updatePushToken(param) }

        // Блок получения последнего статуса активации из БД
        val lastStatusActivation = flowOf(action)
            .filterIsInstance<MainAction.LoadLastActivationStatusAction>()
            .flatMapConcat { fetchLastActivationStatus() }

        // Блок актуализации описания сим-карт
        val actualizationSim = flowOf(action)
            .filterIsInstance<MainAction.ActualizationSimAction>()
            .flatMapConcat { actualizationSim(it.actualizationID) }

        //  Сведение всех потоков вместе в синглтон для слежения и реализации на фрагменте
        merge(
            restore,
            sessionAccess,
            paymentBalance,
            activationResult,
            pushToken,
            lastStatusActivation,
            actualizationSim
        )
            .scan(
                MainViewState(isIdle = true),
                reducer::invoke
            )
            .filter { viewState -> viewState != stateLiveData.value }
            .onEach { viewState -> stateLiveData.value = viewState }
            .launchIn(viewModelScope)
    }

    /**
     * The transform only widens the element type so onStart and catch can emit other MainChange
     * values. A server failure ends as an error state (ActualizationSimCatch).
     */
    internal fun actualizationSim(iccid: String): Flow<MainChange> =
        ActualizationSimMapFlow(actualizationSimUseCase.execute(iccid))
            .transform<MainChange.ActualizationSimStatus, MainChange> { status -> emit(status) }
            .onStart { emit(MainChange.AwaitActualizationSim) }
            .catch { if (it is ResponseException) emit(MainChange.FailUpdatePushToken(it.model)) }

    // Показывает ошибку и ждёт от экрана решения о повторном создании сессии
    internal suspend fun checkRetryCreateSession(
        error: Throwable?,
        collector: FlowCollector<MainChange>?,
        readySubjectChannel: Channel<Boolean>?
    ): Boolean {
        // Only a ResponseException can lead to a retry. Any other error, including null, returns
        // false, so retryWhen passes it on to catch.
        if (error !is ResponseException) return false
        // The failure goes straight to the downstream collector, so the screen sees
        // FailRetryCreateSession before it is asked to decide. A null collector skips this step.
        collector?.emit(MainChange.FailRetryCreateSession(error.model))
        // Suspends until the screen sends a Boolean. True retries session creation, while false or
        // a missing channel stops retrying, after which catch emits FailCreateSession. If nothing
        // is ever sent, the create-session pipeline stays suspended here.
        return readySubjectChannel?.receive() ?: false
    }

    /**
     * The when has no else branch, so as an expression it compiles only while these three cases
     * cover every StateModel. Each call yields a flow of exactly one change.
     */
    internal fun checkStatePayment(model: StateModel): Flow<MainChange> =
        flowOf(
            when (model) {
                is StateModel.Active -> MainChange.StateReplenishBalanceActive
                is StateModel.Inactive -> MainChange.StateReplenishBalanceInactive
                is StateModel.UnderDevelopment -> MainChange.StateReplenishBalanceDev
            }
        )

    /**
     * retryWhen sits after onStart, so each retry emits AwaitCreateSession again. catch sits last
     * and only sees errors that were not retried.
     */
    internal fun createSession(param: CreateSessionParam): Flow<MainChange> =
        createSessionUseCase.execute(param)
            .map { MainChange.SessionCreated(it) }
            .onStart<MainChange> { emit(MainChange.AwaitCreateSession) }
            .retryWhen { cause, _ -> checkRetryCreateSession(cause, this, param.isReadySubjectChannel) }
            .catch { if (it is ResponseException) emit(MainChange.FailCreateSession(it.model)) }

    /**
     * Emits LoadLastActivationStatus first, then EnableLastActivationStatus for each stored
     * status. A ResponseException gives DisableLastActivationStatus, which carries no error model.
     */
    internal fun fetchLastActivationStatus(): Flow<MainChange> =
        getLastActivationStatusUseCase.execute()
            .map { MainChange.EnableLastActivationStatus(it) }
            .onStart<MainChange> { emit(MainChange.LoadLastActivationStatus) }
            .catch { if (it is ResponseException) emit(MainChange.DisableLastActivationStatus) }

    /**
     * Unlike the other helpers it has no onStart, so no awaiting change is emitted. Each
     * StateActivationModel becomes one SuccessStateActivation through successFetchStateActivation.
     */
    internal fun fetchStateActivation(): Flow<MainChange> =
        stateActivationUseCase.execute()
            .map { successFetchStateActivation(it) }
            .catch { if (it is ResponseException) emit(MainChange.FailGetStateActivation(it.model)) }

    /**
     * Emits AwaitReplenishBalanceState, then maps the state of each balance value through
     * checkStatePayment. flatMapConcat finishes that one-element flow before taking the next
     * value, so changes keep the use case's order.
     */
    internal fun fetchStatePaymentBalance(): Flow<MainChange> =
        statePaymentBalanceUseCase.execute()
            .flatMapConcat { checkStatePayment(it.state) }
            .onStart { emit(MainChange.AwaitReplenishBalanceState) }
            .catch { if (it is ResponseException) emit(MainChange.FailGetStateReplenishBalance(it.model)) }

    /**
     * Copies thirteen fields of the model into SuccessStateActivation by position, so the argument
     * order here must follow that constructor's parameter order.
     */
    internal fun successFetchStateActivation(model: StateActivationModel): MainChange =
        MainChange.SuccessStateActivation(
            model.simModel,
            model.simSellerModel,
            model.eSimModel,
            model.keyModel,
            model.networkModel,
            model.identModel,
            model.linkPaymentModel,
            model.salePointModel,
            model.referrerModel,
            model.userAgreement,
            model.privacyAgreement,
            model.declineModels,
            model.serverSideDocumentRecognition
        )

    /**
     * Each upstream value becomes PushTokenUpdated, whatever it holds. The transform only widens
     * the type to MainChange so onStart can emit AwaitUpdatePushToken first, and a
     * ResponseException becomes FailUpdatePushToken.
     */
    internal fun updatePushToken(param: UpdatePushTokenParam): Flow<MainChange> =
        updatePushTokenUseCase.execute(param)
            .map { MainChange.PushTokenUpdated }
            .transform<MainChange.PushTokenUpdated, MainChange> { change -> emit(change) }
            .onStart { emit(MainChange.AwaitUpdatePushToken) }
            .catch { if (it is ResponseException) emit(MainChange.FailUpdatePushToken(it.model)) }

    /**
     * The choice between the skip result and the network call is made once, when the flow is
     * built, not when it is collected.
     */
    internal fun updateSession(param: UpdateSessionParam): Flow<MainChange> {
        // Matching version codes skip the call entirely, and no AwaitUpdateSession is emitted.
        if (param.saveVersionCode == param.actualVersionCode) {
            return flowOf(MainChange.NoRequiredUpdateSession)
        }
        // Otherwise AwaitUpdateSession comes first, then SessionUpdated for each returned value,
        // and a ResponseException ends the flow as FailUpdateSession.
        return updateSessionUseCase.execute(param)
            .map { MainChange.SessionUpdated(it) }
            .onStart<MainChange> { emit(MainChange.AwaitUpdateSession) }
            .catch { if (it is ResponseException) emit(MainChange.FailUpdateSession(it.model)) }
    }
}
