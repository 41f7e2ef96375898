/*
 * Turns tariff-screen actions into view states for the tariff step of activation. `bind` runs the
 * action through one branch per action type, and only the matching branch emits. The use-case
 * flows produce `TariffChange` values, which `TariffReducer` folds through `scan` into
 * `TariffViewState`; the states are then filtered, de-duplicated and written to `stateLiveData`.
 * Tariff data from the fetch and send calls is mapped by `parseForTariffInfo`, which reads
 * `regionModel` and `isFromEsim`, so those should be set before an action is bound. Confirming a
 * tariff completes the step through `stepUseCase`.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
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
import ru.obmetra.idabonent.domain.contract.usecase.ConfirmSelectTariffUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetTariffInfoUseCase
import ru.obmetra.idabonent.domain.contract.usecase.SendTariffUseCase
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.contract.usecase.UnlinkCardUseCase
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.mnp.MnpStateModel
import ru.obmetra.idabonent.domain.model.tariff.SelectRegionModel
import ru.obmetra.idabonent.domain.model.tariff.SelectTariffStateModel
import ru.obmetra.idabonent.domain.model.tariff.TariffInfoModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmSelectTariffParam
import ru.obmetra.idabonent.domain.usecase.step.BaseStep
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData
import ru.obmetra.idabonent.domain.usecase.tariff.param.GetActivationWithTariffParam
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff.flow.TariffAction
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff.flow.TariffChange
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff.flow.TariffReducer
import ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff.flow.TariffViewState

@ExperimentalCoroutinesApi
@FlowPreview
class TariffViewModel(
    val getTariffInfoUseCase: GetTariffInfoUseCase,

    val sendTariffUseCase: SendTariffUseCase,

    val confirmSelectTariffUseCase: ConfirmSelectTariffUseCase,

    val unlinkCardUseCase: UnlinkCardUseCase,
    val stepUseCase: StepUseCase
) : DtkBaseViewModel<TariffAction, TariffViewState>() {


    /**
     * Region picked on the screen. When non-null it overrides both the eSIM step region and the
     * activation's own region in `parseForTariffInfo`, which reads it again on every emission.
     */
    var regionModel: SelectRegionModel? = null
    /**
     * When true, unlinking calls the use case, and parsing reads step data for the region and
     * `idCountry`.
     */
    var isFromEsim: Boolean = false

    private val reducer = TariffReducer()

    /**
     * Suspends until the TARIFF step data yields a `TariffData`. If the stream ends without one,
     * `first` throws, and the catch in the calling flow turns that into `ErrorChange`.
     */
    suspend fun fetchRegion() = stepUseCase
        .getDataForStep(BaseStep.TARIFF)
        .filterIsInstance<BaseStepData.TariffData>()
        .filterNotNull()
        .first()

    /**
     * Each call starts a separate collection in `viewModelScope`, with its own scan seeded from
     * the loading state. Earlier collections keep running, so overlapping calls may all write
     * `stateLiveData`.
     */
    override fun bind(action: TariffAction) {
        merge(
            flowOf(action)
                .filterIsInstance<TariffAction.GetTariffInfoAction>()
                .flatMapConcat { fetchTariffInfo() },
            flowOf(action)
                .filterIsInstance<TariffAction.SendTariffInfoAction>()
                .flatMapConcat { sendTariff(it.param) },

            flowOf(action)
                .filterIsInstance<TariffAction.SendCompletedStepAction>()
                .flatMapConcat { successConfirmTariffChange(it.model) }
                .catch { emit(TariffChange.ErrorChange(it.message.orEmpty())) },
            flowOf(action)
                .filterIsInstance<TariffAction.SendSelectTariffAction>()
                .flatMapConcat { confirmSelectTariff(it.param) },

            flowOf(action)
                .filterIsInstance<TariffAction.SendUnlinkAction>()
                .flatMapConcat { unlinkEsim() }
        )
            .scan(TariffViewState(isLoadingTariffInfoState = true)) { state, change ->
                reducer(state, change)
            }
            .filter {
                // `scan` emits the seed state first, so the loading state reaches the UI unless
                // the reducer marks it idle; no idle state is ever published.
                !it.isIdle
            }
            .distinctUntilChanged()
            .onEach { state -> stateLiveData.value = state }
            .launchIn(viewModelScope)
    }

    /**
     * Emits `LoadingTariffInfoChange`, then one `SuccessTariffInfoChange` per activation. Any
     * failure, including one in `fetchRegion`, becomes `ErrorChange` with the message or an empty
     * string.
     */
    internal fun fetchTariffInfo(): Flow<TariffChange> = getTariffInfoUseCase
        .execute()
        .map { parseForTariffInfo(it) }
        .onStart { emit(TariffChange.LoadingTariffInfoChange) }
        .catch { emit(TariffChange.ErrorChange(it.message.orEmpty())) }

    /**
     * Same pipeline as `fetchTariffInfo`, but the activation comes from sending the given
     * parameters.
     */
    internal fun sendTariff(param: GetActivationWithTariffParam): Flow<TariffChange> = sendTariffUseCase
        .execute(param)
        .map { parseForTariffInfo(it) }
        .onStart { emit(TariffChange.LoadingTariffInfoChange) }
        .catch { emit(TariffChange.ErrorChange(it.message.orEmpty())) }

    /**
     * Uses `LoadingTariffChange` rather than the tariff-info loading change. Each confirmed
     * activation then completes the step, and failures in that completion are caught here too.
     */
    internal fun confirmSelectTariff(param: ConfirmSelectTariffParam): Flow<TariffChange> = confirmSelectTariffUseCase
        .execute(param)
        .flatMapConcat { successConfirmTariffChange(it) }
        .onStart { emit(TariffChange.LoadingTariffChange) }
        .catch { emit(TariffChange.ErrorChange(it.message.orEmpty())) }

    /**
     * Has no catch of its own; the callers in `bind` and `confirmSelectTariff` supply one.
     */
    internal fun successConfirmTariffChange(activation: ActivationModel): Flow<TariffChange> = stepUseCase
        .completeStep(BaseStepOutData.TariffOutData(activation))
        .map { TariffChange.SuccessTariffChange }

    private fun unlinkEsim(): Flow<TariffChange> =
        if (isFromEsim) {
            unlinkCardUseCase
                .execute()
                .map { TariffChange.SuccessUnlinkChange }
                .transform<TariffChange, TariffChange> { change ->
                    emit(change)
                    // Each SuccessUnlinkChange is immediately followed by EmptyChange, so the
                    // reducer always gets one more change after an unlink.
                    emit(TariffChange.EmptyChange)
                }
                .onStart { emitUnlinkEsimLoading() }
                .catch { emitUnlinkEsimFailure(it) }
        } else {
            // Without eSIM, only `EmptyChange` is emitted, so the reducer still receives a change
            // and no unlink is made.
            flowOf(TariffChange.EmptyChange)
        }

    private suspend fun parseForTariffInfo(activation: ActivationModel): TariffChange {
        // The region from the eSIM step takes priority when no region was chosen yet
        val region = if (isFromEsim && regionModel == null) {
            // For example, with eSIM and no picked region, the step data's region is used, and the
            // activation's region only if that is null.
            fetchRegion().inData.regionModel ?: activation.service.selectRegion
        } else {
            regionModel ?: activation.service.selectRegion
        }
        // Calls `fetchRegion` a second time. Outside the eSIM path `idCountry` is 0.
        val idCountry = if (isFromEsim) fetchRegion().inData.idCountry else 0

        // An empty tariff title yields a null tariff, and a null or empty region title yields a
        // null region.
        val tariffInfo = TariffInfoModel(
            activation.operator.logoUrl,
            activation.operator.title,
            activation.service.iccId,
            activation.service.phone,
            activation.service.address,
            activation.service.nameTariff,
            activation.payment.title,
            activation.payment.price,
            activation.service.currency,
            activation.service.selectTariff.takeIf { it.title.isNotEmpty() },
            region?.takeIf { !it.title.isNullOrEmpty() },
            idCountry
        )

        val flow = activation.flow
        // For example, both flags true gives `AllState`, and both false gives `NoneState`.
        val selectState = when {
            flow.isEnabledChooseTariff && !flow.isEnabledChooseRegion -> SelectTariffStateModel.TariffState
            !flow.isEnabledChooseTariff && flow.isEnabledChooseRegion -> SelectTariffStateModel.RegionState
            flow.isEnabledChooseTariff && flow.isEnabledChooseRegion -> SelectTariffStateModel.AllState
            else -> SelectTariffStateModel.NoneState
        }
        val mnpState = if (activation.flow.isEnabledMnp) MnpStateModel.EnableMnp else MnpStateModel.DisableMnp

        // The raw activation is passed along with the mapped model and both states.
        return TariffChange.SuccessTariffInfoChange(tariffInfo, selectState, mnpState, activation)
    }

}
