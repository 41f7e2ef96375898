/*
 * Holds the immutable screen state for choosing an eSIM tariff, and each extension below returns a
 * copy with a few fields changed. Every transition sets isIdle to false, and every transition
 * except emptyDataTariffState and updateTariffInfoState also clears isAwaitTariffList. Any field a
 * transition does not name keeps its previous value, so an earlier errorMessage or tariffList
 * survives later transitions.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.mnp.MnpStateModel
import ru.obmetra.idabonent.domain.model.tariff.SelectTariffModel
import ru.obmetra.idabonent.domain.model.tariff.SelectTariffStateModel
import ru.obmetra.idabonent.domain.model.tariff.TariffInfoModel

/**
 * With every default applied, all flags are false and all models are null, so even isIdle starts
 * unset.
 */
data class TariffListEsimViewState(

    val isIdle: Boolean = false,
    val isAwaitTariffList: Boolean = false,
    val isEmptyTariffData: Boolean = false,

    val isSuccessSelectTariff: Boolean = false,

    val tariffList: List<SelectTariffModel>? = null,
    val errorMessage: String? = null,

    val isLoadingTariffInfoState: Boolean = false,
    val isLoadedTariffInfoState: Boolean = false,
    val tariffInfoModel: TariffInfoModel? = null,
    val stateSelectTariff: SelectTariffStateModel? = null,
    val stateMnp: MnpStateModel? = null,
    val activationModel: ActivationModel? = null,

    val isEmptyDataTariffState: Boolean = false,

) : DtkBaseState

internal fun TariffListEsimViewState.awaitTariffList() =
    copy(
        isIdle = false,
        isAwaitTariffList = true,
    )

internal fun TariffListEsimViewState.successUnlinkState() =
    copy(
        isIdle = false,
        isAwaitTariffList = false,
    )

/**
 * Sets isEmptyDataTariffState, which is a different flag from the isEmptyTariffData set by
 * emptyTariffList.
 */
internal fun TariffListEsimViewState.emptyDataTariffState() =
    copy(
        isIdle = false,
        isEmptyDataTariffState = true,
    )

/**
 * Marks the selection as succeeded without touching tariffList or the tariff info fields.
 */
internal fun TariffListEsimViewState.successSelectTariff() =
    copy(
        isIdle = false,
        isAwaitTariffList = false,
        isSuccessSelectTariff = true,
    )

/**
 * Stores the list as given, so an empty list also lands here and does not set isEmptyTariffData.
 */
internal fun TariffListEsimViewState.successTariffList(model: List<SelectTariffModel>) =
    copy(
        isIdle = false,
        isAwaitTariffList = false,
        tariffList = model,
    )

internal fun TariffListEsimViewState.errorTariffList(message: String) =
    copy(
        isIdle = false,
        isAwaitTariffList = false,
        errorMessage = message,
    )

internal fun TariffListEsimViewState.emptyTariffList() =
    copy(
        isIdle = false,
        isAwaitTariffList = false,
        isEmptyTariffData = true,
    )

/**
 * Always clears isLoadingTariffInfoState, so passing loaded = false leaves both the loading and
 * loaded flags false while still storing the four models.
 */
internal fun TariffListEsimViewState.updateTariffInfoState(
    tariffInfoModel: TariffInfoModel,
    stateSelectTariff: SelectTariffStateModel,
    stateMnp: MnpStateModel,
    model: ActivationModel,
    loaded: Boolean,
) =
    copy(
        isIdle = false,
        isLoadingTariffInfoState = false,
        isLoadedTariffInfoState = loaded,
        tariffInfoModel = tariffInfoModel,
        stateSelectTariff = stateSelectTariff,
        stateMnp = stateMnp,
        activationModel = model,
    )
