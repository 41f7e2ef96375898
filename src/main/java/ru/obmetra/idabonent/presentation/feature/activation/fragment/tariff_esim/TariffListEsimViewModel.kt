/*
 * Drives the eSIM tariff activation screen. Each action passed to bind is routed to a helper flow
 * that calls one use case and turns its results or failures into TariffListEsimChange values.
 * TariffListEsimReducer folds those changes into TariffListEsimViewState, which is published
 * through stateLiveData. Loading the tariff list, reading tariff info, confirming a selection,
 * linking an eSIM and completing the step each have their own helper flow, and linking chains two
 * use cases, unlinking the card before the send. Companion helpers derive, from an
 * ActivationModel, the display model and the selection mode that the info and confirm changes
 * carry.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim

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
import ru.obmetra.idabonent.domain.exception.NullOrEmptyValueException
import ru.obmetra.idabonent.domain.exception.ResponseException
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.scan
import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmSelectTariffUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetTariffInfoUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetTariffListUseCase
import ru.obmetra.idabonent.domain.contract.usecase.SendTariffUseCase
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.contract.usecase.UnlinkCardUseCase
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.tariff.SelectTariffStateModel
import ru.obmetra.idabonent.domain.model.tariff.TariffInfoModel
import ru.obmetra.idabonent.domain.model.tariff.TariffModel
import ru.obmetra.idabonent.domain.model.mnp.MnpStateModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmSelectTariffParam
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData
import ru.obmetra.idabonent.domain.usecase.tariff.param.GetActivationWithTariffParam
import ru.obmetra.idabonent.domain.usecase.tariff.param.GetTariffListParam
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim.flow.TariffListEsimAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim.flow.TariffListEsimChange
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim.flow.TariffListEsimReducer
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim.flow.TariffListEsimViewState

/**
 * Use cases are injected through the constructor, and sendTariffUseCase and stepUseCase are
 * internal rather than private. The internal helper flows return plain Flows, so they can be
 * collected without going through bind.
 */
@ExperimentalCoroutinesApi
@FlowPreview
class TariffListEsimViewModel(
    private val getTariffListUseCase: GetTariffListUseCase,
    private val getTariffInfoUseCase: GetTariffInfoUseCase,
    internal val sendTariffUseCase: SendTariffUseCase,
    private val confirmSelectTariffUseCase: ConfirmSelectTariffUseCase,
    private val unlinkCardUseCase: UnlinkCardUseCase,
    internal val stepUseCase: StepUseCase,
) : DtkBaseViewModel<TariffListEsimAction, TariffListEsimViewState>() {

    /**
     * One reducer instance serves every pipeline that bind starts, and scan calls its invoke with
     * the last state and each incoming change.
     */
    private val reducer = TariffListEsimReducer()

    override fun bind(action: TariffListEsimAction) {
        // Each bind call starts its own pipeline from TariffListEsimViewState(true). Only the
        // branch whose type matches the action emits, and the other branches complete empty.
        // States for which isIdle is true are never published, and a state equal to the previous
        // one is dropped.
        merge(
            flowOf(action)
                .filterIsInstance<TariffListEsimAction.LoadTariffsAction>()
                .flatMapConcat(::buildFlowTariffList),
            flowOf(action)
                .filterIsInstance<TariffListEsimAction.GetTariffInfoAction>()
                .flatMapConcat(::buildFlowGetTariffInfo),
            flowOf(action)
                .filterIsInstance<TariffListEsimAction.LinkEsimAction>()
                .flatMapConcat(::buildFlowLinkEsimTariff),
            flowOf(action)
                .filterIsInstance<TariffListEsimAction.CompletedStepAction>()
                .flatMapConcat(::buildFlowCompletedStep),
            flowOf(action)
                .filterIsInstance<TariffListEsimAction.ConfirmSelectTariffAction>()
                .flatMapConcat(::buildFlowConfirmSelectTariffStep)
        )
            .scan(TariffListEsimViewState(true), reducer::invoke)
            .filter { !it.isIdle }
            .distinctUntilChanged()
            .onEach {
                // viewModelScope dispatches on the main thread, which the LiveData value setter
                // needs. Pipelines from earlier bind calls are not cancelled, so several can write
                // here in turn, and distinctUntilChanged only compares states within a single
                // pipeline.
                stateLiveData.value = it
            }
            .launchIn(viewModelScope)
    }

    /**
     * Passes the request parameters through to fetchTariffs unchanged.
     */
    private fun buildFlowTariffList(action: TariffListEsimAction.LoadTariffsAction): Flow<TariffListEsimChange> =
        fetchTariffs(action.param)

    /**
     * The action carries nothing that is read here, because the info request takes no parameters.
     */
    private fun buildFlowGetTariffInfo(action: TariffListEsimAction.GetTariffInfoAction): Flow<TariffListEsimChange> =
        fetchTariffInfo()

    /**
     * Hands the action's param to linkEsim, which runs the unlink before the send.
     */
    private fun buildFlowLinkEsimTariff(action: TariffListEsimAction.LinkEsimAction): Flow<TariffListEsimChange> =
        linkEsim(action.param)

    /**
     * Both the activation model and the confirm param are forwarded, because the step output data
     * is built from the pair.
     */
    private fun buildFlowCompletedStep(action: TariffListEsimAction.CompletedStepAction): Flow<TariffListEsimChange> =
        successConfirmTariffChange(action.model, action.param)

    private fun buildFlowConfirmSelectTariffStep(
        action: TariffListEsimAction.ConfirmSelectTariffAction
    ): Flow<TariffListEsimChange> = confirmSelectTariff(action.param)

    /**
     * LoadingChange goes out before the use case is collected, followed by one change per emitted
     * list. Any exception from the use case or the mapping ends the flow with an ErrorChange
     * carrying the message, or empty text when the message is null.
     */
    internal fun fetchTariffs(param: GetTariffListParam): Flow<TariffListEsimChange> =
        getTariffListUseCase.execute(param)
            .map { checkDataTariffList(it) }
            .onStart { emit(TariffListEsimChange.LoadingChange) }
            .catch { emit(TariffListEsimChange.ErrorChange(it.message.orEmpty())) }

    /**
     * Loading is signalled by invoking LoadingTariffInfoEmitter on this collector instead of
     * emitting LoadingChange, and each ActivationModel becomes a SuccessTariffInfoChange.
     */
    internal fun fetchTariffInfo(): Flow<TariffListEsimChange> =
        getTariffInfoUseCase.execute()
            .map { parseForTariffInfo(it) }
            .onStart { LoadingTariffInfoEmitter()(this) }
            .catch { emit(TariffListEsimChange.ErrorChange(it.message.orEmpty())) }

    /**
     * Each confirmed selection completes the step with the returned activation.
     */
    internal fun confirmSelectTariff(param: ConfirmSelectTariffParam): Flow<TariffListEsimChange> =
        confirmSelectTariffUseCase.execute(param)
            .flatMapConcat { ConfirmSelectTariffLambda(this)(it) }
            .onStart { emit(TariffListEsimChange.LoadingChange) }
            .catch { e ->
                if (e is NullOrEmptyValueException) {
                    // The first matching type wins, so a missing or empty value gives the
                    // empty-data change instead of an error text.
                    emit(TariffListEsimChange.EmptyDataTariffChange)
                } else if (e is ResponseException) {
                    // Server errors show the text from the response model rather than the
                    // exception message.
                    emit(TariffListEsimChange.ErrorChange(e.model.displayErrorMessage))
                } else {
                    // Any other failure falls back to its message, or to empty text when the
                    // message is null.
                    emit(TariffListEsimChange.ErrorChange(e.message.orEmpty()))
                }
            }

    /**
     * Unlinks the current card first and then requests the activation with the chosen tariff
     */
    internal fun linkEsim(param: GetActivationWithTariffParam): Flow<TariffListEsimChange> =
        unlinkCardUseCase.execute()
            .filter { false }
            .onCompletion { cause -> if (cause == null) emit(true) }
            .flatMapConcat {
                // The unlink's own values are not read, so the send runs once, only after the
                // unlink has completed without error. A successful send gives the tariff
                // confirmation change.
                LinkEsimFlowLambda(this, param)()
            }
            .catch { emit(TariffListEsimChange.ErrorChange(it.message.orEmpty())) }

    /**
     * Every emission of completeStep becomes SuccessSelectTariff, and its value is not read.
     */
    internal fun successConfirmTariffChange(
        activationModel: ActivationModel,
        param: ConfirmSelectTariffParam
    ): Flow<TariffListEsimChange> =
        successConfirmTariffChange(stepUseCase.completeStep(BaseStepOutData.TariffListEsimOutData(activationModel, param)))

    /**
     * Any Flow<Unit> can be wrapped here; the overload above supplies the one returned by
     * stepUseCase.completeStep.
     */
    internal fun successConfirmTariffChange(completeStep: Flow<Unit>): Flow<TariffListEsimChange> =
        SuccessConfirmTariffFlow(completeStep)

    /**
     * An empty list gives TariffsLoadedEmptyChange; for example, a list of two tariffs gives
     * TariffsLoadedSuccessChange holding both.
     */
    private fun checkDataTariffList(tariffs: List<TariffModel>): TariffListEsimChange =
        if (tariffs.isEmpty()) {
            TariffListEsimChange.TariffsLoadedEmptyChange
        } else {
            TariffListEsimChange.TariffsLoadedSuccessChange(tariffs)
        }

    /**
     * The MNP state follows flow.isEnabledMnp, and the full activation model travels with the
     * derived display model and selection mode.
     */
    internal fun parseForTariffInfo(activationModel: ActivationModel): TariffListEsimChange =
        TariffListEsimChange.SuccessTariffInfoChange(
            createTariffInfoModel(activationModel),
            parseSelectTariffFlow(activationModel.flow),
            if (activationModel.flow.isEnabledMnp) MnpStateModel.EnableMnp else MnpStateModel.DisableMnp,
            activationModel
        )

    /**
     * Builds the same four values as parseForTariffInfo but wraps them in
     * SuccessTariffInfoConfirm.
     */
    internal fun parseForTariffConfirm(activationModel: ActivationModel): TariffListEsimChange =
        TariffListEsimChange.SuccessTariffInfoConfirm(
            createTariffInfoModel(activationModel),
            parseSelectTariffFlow(activationModel.flow),
            if (activationModel.flow.isEnabledMnp) MnpStateModel.EnableMnp else MnpStateModel.DisableMnp,
            activationModel
        )

    /**
     * Neither helper reads ViewModel state; each works from its argument alone.
     */
    companion object {
        /**
         * Получение информации о тарифе
         */
        fun createTariffInfoModel(activationModel: ActivationModel) = TariffInfoModel(
            activationModel.operator.logoUrl,
            activationModel.operator.title,
            activationModel.service.iccId,
            activationModel.service.phone,
            activationModel.service.address,
            activationModel.service.nameTariff,
            activationModel.payment.title,
            activationModel.payment.price,
            activationModel.service.currency,
            activationModel.service.selectTariff.takeIf {
                // A tariff with an empty title is stored as null, so the model holds a tariff only
                // when it has a name.
                it.title.isNotEmpty()
            },
            activationModel.service.selectRegion?.takeIf {
                // selectRegion may already be null, and a null or empty title also drops it: a
                // null title becomes "" through orEmpty, fails the check, and gives null.
                it.title.orEmpty().isNotEmpty()
            },
            0
        )

        // Maps the two choice flags to a mode. Tariff only gives TariffState, region only gives
        // RegionState, both give AllState, and neither gives NoneState.
        internal fun parseSelectTariffFlow(regionSelect: ActivationModel.FlowModel) =
            when {
                regionSelect.isEnabledChooseTariff && !regionSelect.isEnabledChooseRegion ->
                    SelectTariffStateModel.TariffState

                !regionSelect.isEnabledChooseTariff && regionSelect.isEnabledChooseRegion ->
                    SelectTariffStateModel.RegionState

                // The three conditions exclude one another, so their order does not change the
                // result.
                regionSelect.isEnabledChooseTariff && regionSelect.isEnabledChooseRegion ->
                    SelectTariffStateModel.AllState

                else -> SelectTariffStateModel.NoneState
            }
    }
}
