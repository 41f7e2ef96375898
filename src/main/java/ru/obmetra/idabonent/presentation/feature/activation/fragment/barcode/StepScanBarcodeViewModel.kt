/*
 * Turns each action passed to bind into a stream of BarcodeChange values, folds them through
 * BarcodeReducer into BarcodeViewState and posts each new non-idle state to stateLiveData. Five
 * builder extensions each keep only one action subtype, so only the matching branch emits for a
 * given action. The check-activation branch reads the activation and, for a phone card, either
 * saves it as step data or subscribes to the step socket and completes the step, depending on the
 * seller auth type. The barcode branch builds confirm parameters, sends them and hands the result
 * to a handler that can save the scanned representer as step data. The stored step data is read
 * back later to complete the step with a seller id.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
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
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.scan
import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.data.ws.socket.step.IStepSocket
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmBarcodeUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetActivationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.LogoutCurrentSellerAgentUseCase
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetTypeScanBarcodeUseCase
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.activation.card.CardStateModel
import ru.obmetra.idabonent.domain.model.common.BarcodeTypeModel
import ru.obmetra.idabonent.domain.model.user.RepresenterModel
import ru.obmetra.idabonent.domain.model.user.UserAuthTypeModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmBarcodeParam
import ru.obmetra.idabonent.domain.usecase.step.BaseStep
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData
import ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.flow.BarcodeAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.flow.BarcodeChange
import ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.flow.BarcodeReducer
import ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.flow.BarcodeViewState

/**
 * Only the logout path needs logoutCurrentSellerAgentUseCase, so it may be null where no agent
 * logout is offered.
 */
@ExperimentalCoroutinesApi
@FlowPreview
class StepScanBarcodeViewModel(
    private val confirmBarcodeUseCase: ConfirmBarcodeUseCase,
    private val getTypeScanBarcodeUseCase: GetTypeScanBarcodeUseCase,
    private val stepUseCase: StepUseCase,
    private val stepSocket: IStepSocket,
    private val logoutCurrentSellerAgentUseCase: LogoutCurrentSellerAgentUseCase?,
    private val getActivationUseCase: GetActivationUseCase,
) :
    DtkBaseViewModel<BarcodeAction, BarcodeViewState>() {

    /**
     * One reducer instance serves every pipeline that bind starts.
     */
    private val reducer = BarcodeReducer()

    /**
     * Each call starts a separate collection in viewModelScope, and that collection scans from a
     * fresh BarcodeViewState(true). The reducer therefore sees only this action's changes, not the
     * state left by earlier actions, and earlier collections keep running alongside. An action
     * that matches none of the five branches emits no change.
     */
    override fun bind(action: BarcodeAction) {
        // The branches are filtered by action type, so the order of the merged flows has no
        // effect.
        merge(
            flowOf(action).buildFlowCheckActivationModel(),
            flowOf(action).buildFlowGetScanTypeBarcode(),
            flowOf(action).buildFlowConfirmBarcode(),
            flowOf(action).buildFlowCompleteAuthSeller(),
            flowOf(action).buildFlowLogoutSellerAgent(),
        )
            .scan(
                initial = BarcodeViewState(true),
            ) { state, change -> reducer.invoke(state, change) }
            // Состояние ожидания на экран не передаётся
            .filter { !it.isIdle }
            .distinctUntilChanged()
            .onEach { stateLiveData.value = it }
            .launchIn(viewModelScope)
    }

    private fun Flow<BarcodeAction>.buildFlowCheckActivationModel(): Flow<BarcodeChange> =
        filterIsInstance<BarcodeAction.CheckActivationAction>()
            .flatMapConcat {
                // If the use case emits several activation models, each one is checked in turn,
                // and the next starts only after the previous flow completes.
                getActivationUseCase.execute()
                    .flatMapConcat { activationModel -> checkActivation(activationModel) }
            }

    private fun Flow<BarcodeAction>.buildFlowGetScanTypeBarcode(): Flow<BarcodeChange> =
        filterIsInstance<BarcodeAction.GetScanBarcodeTypeAction>()
            .flatMapConcat { fetchScanTypeBarcode() }

    /**
     * Two stages: the handler turns the action into ConfirmBarcodeParam values, and each value is
     * sent for confirmation in sequence.
     */
    private fun Flow<BarcodeAction>.buildFlowConfirmBarcode(): Flow<BarcodeChange> =
        filterIsInstance<BarcodeAction.SendBarcodeAction>()
            .flatMapConcat { action -> SendBarcodeActionHandler(this@StepScanBarcodeViewModel)(action) }
            .flatMapConcat { param -> sendBarcodeForConfirm(param) }

    private fun Flow<BarcodeAction>.buildFlowCompleteAuthSeller(): Flow<BarcodeChange> =
        filterIsInstance<BarcodeAction.SendAuthSellerAction>()
            .flatMapConcat { action -> confirmAuthSellerChange(action.idUser) }

    private fun Flow<BarcodeAction>.buildFlowLogoutSellerAgent(): Flow<BarcodeChange> =
        filterIsInstance<BarcodeAction.LogoutSellerAgentAction>()
            .flatMapConcat { logoutSellerAgentChange() }

    /**
     * For any card state other than STATE_PHONE, only EmptyBarcodeChange is emitted. No step data
     * is saved and the socket is not subscribed.
     */
    internal fun checkActivation(activationModel: ActivationModel): Flow<BarcodeChange> =
        if (activationModel.typeCardState == CardStateModel.STATE_PHONE) {
            checkSuccessConfirmBarcode(activationModel)
        } else {
            flowOf(BarcodeChange.EmptyBarcodeChange)
        }

    /**
     * SELLER, PHONE and FACE all save the activation model as step out data and map each save
     * emission to a different change. Every other auth type completes the step immediately.
     */
    internal fun checkSuccessConfirmBarcode(activationModel: ActivationModel): Flow<BarcodeChange> =
        when (activationModel.service.userAuthType) {
            UserAuthTypeModel.SELLER -> {
                stepUseCase.saveDataForStep(BaseStepOutData.ScanBarcodeOutData(activationModel))
                    .map { BarcodeChange.AuthSellerChange }
            }
            UserAuthTypeModel.PHONE -> {
                // The seller agent from the activation is passed on to the change for the phone
                // auth case.
                stepUseCase.saveDataForStep(BaseStepOutData.ScanBarcodeOutData(activationModel))
                    .map { BarcodeChange.PhoneAuthSellerChange(activationModel.sellerAgent) }
            }
            UserAuthTypeModel.FACE -> {
                stepUseCase.saveDataForStep(BaseStepOutData.ScanBarcodeOutData(activationModel))
                    .map { BarcodeChange.FaceAuthSellerChange }
            }
            else -> {
                // This subscription runs as soon as checkSuccessConfirmBarcode is called, before
                // the returned flow is collected.
                with(activationModel.socket) {
                    //Подписываемся на событие "авторизация продавца"
                    stepSocket.subscribe(roomHash, eventHash)
                }
                // This completes the step using the idUser stored earlier in the step's in-data.
                confirmNonAuthSellerChange(activationModel)
            }
        }

    /**
     * The seller stored by an earlier seller-barcode scan (if any) completes the step together
     * with the activation.
     */
    private fun confirmNonAuthSellerChange(activationModel: ActivationModel): Flow<BarcodeChange> =
        fetchDataForStep()
            .map { step -> step.inData }
            .flatMapConcat { data -> confirmCompletedStepChange(activationModel, data.idUser) }

    /**
     * When the stored step data has no activation model, filterNotNull drops it, so no
     * subscription is made and no change is emitted. Otherwise the socket is subscribed before the
     * step is completed with the given seller id.
     */
    internal fun confirmAuthSellerChange(sellerId: Int?): Flow<BarcodeChange> =
        fetchDataForStep()
            .map { step -> step.inData.activationModel }
            .filterNotNull()
            .onEach { activationModel -> subscribeSocket(activationModel) }
            .flatMapConcat { activationModel -> confirmCompletedStepChange(activationModel, sellerId) }

    /**
     * Each emission of completeStep yields a SuccessBarcodeChange that carries the same activation
     * model.
     */
    internal fun confirmCompletedStepChange(activationModel: ActivationModel, sellerId: Int?): Flow<BarcodeChange.SuccessBarcodeChange> =
        stepUseCase.completeStep(BaseStepOutData.ScanBarcodeOutData(activationModel, sellerId))
            .map { BarcodeChange.SuccessBarcodeChange(activationModel) }

    /**
     * Step data of any other type is silently dropped, so callers receive nothing rather than an
     * error.
     */
    internal fun fetchDataForStep(): Flow<BaseStepData.ScanBarcodeData> =
        stepUseCase.getDataForStep(BaseStep.SCAN_BARCODE)
            .filterIsInstance<BaseStepData.ScanBarcodeData>()

    /**
     * Because catch comes after onStart, LoadingChange is emitted first, then the mapped type or
     * an ErrorChange. A ResponseException supplies its display message; any other exception
     * supplies its message, or an empty string when that message is null.
     */
    internal fun fetchScanTypeBarcode(): Flow<BarcodeChange> =
        getTypeScanBarcodeUseCase.execute()
            .map { type -> parseScanTypeBarcode(type) }
            .onStart { emit(BarcodeChange.LoadingChange) }
            .catch { emit(BarcodeChange.ErrorChange(if (it is ResponseException) it.model.displayErrorMessage else it.message.orEmpty())) }

    /**
     * The IllegalStateException is thrown while the flow is being built, outside the catch
     * attached below. It therefore reaches the calling pipeline rather than becoming an
     * ErrorBarcodeChange.
     */
    internal fun logoutSellerAgentChange(): Flow<BarcodeChange> {
        val logoutUseCase = logoutCurrentSellerAgentUseCase
            ?: throw IllegalStateException("Вы используете выход агента в сценарии, не предназначенном для работы с агентом (например, в SimActivity). Проверьте конфигурацию зависимости.")
        // Any successful logout result becomes PhoneAuthSellerChange(null). Failures become
        // ErrorBarcodeChange, which differs from the ErrorChange used when fetching the scan type.
        return logoutUseCase.execute()
            .map<Any?, BarcodeChange> { BarcodeChange.PhoneAuthSellerChange(null) }
            .catch { emit(BarcodeChange.ErrorBarcodeChange(if (it is ResponseException) it.model.displayErrorMessage else it.message.orEmpty())) }
    }

    /**
     * Each barcode type maps to exactly one change; for example, QR yields TypeScanQrChange.
     */
    internal fun parseScanTypeBarcode(type: BarcodeTypeModel): BarcodeChange =
        when (type) {
            BarcodeTypeModel.BARCODE_AND_QR -> BarcodeChange.TypeScanBarcodeAndQrChange
            BarcodeTypeModel.BARCODE -> BarcodeChange.TypeScanBarcodeChange
            BarcodeTypeModel.QR -> BarcodeChange.TypeScanQrChange
        }

    /**
     * Passed by reference to SendBarcodeForConfirmHandler. It saves only the representer's id as
     * idUser, while the representer's name goes into the emitted change.
     */
    private fun saveDataBarcodeAuth(representer: RepresenterModel): Flow<BarcodeChange> =
        stepUseCase.saveDataForStep(BaseStepOutData.ScanBarcodeOutData(idUser = representer.id))
            .map { BarcodeChange.BarcodeAuthSellerChange(representer.name) }

    /**
     * LoadingChange is emitted before the confirm request. An empty barcode becomes
     * EmptyBarcodeChange and a server error ErrorBarcodeChange.
     */
    internal fun sendBarcodeForConfirm(param: ConfirmBarcodeParam): Flow<BarcodeChange> =
        confirmBarcodeUseCase.execute(param)
            .flatMapConcat { model -> SendBarcodeForConfirmHandler(this, ::saveDataBarcodeAuth)(model) }
            .onStart { emit(BarcodeChange.LoadingChange) }
            .catch { SendBarcodeErrorHandler()(this, it) }

    /**
     * Subscribes to the same room and event as the non-authorising branch of
     * checkSuccessConfirmBarcode, but only when this is called.
     */
    internal fun subscribeSocket(activationModel: ActivationModel) {
        with(activationModel.socket) {
            stepSocket.subscribe(roomHash, eventHash)
        }
    }

}
