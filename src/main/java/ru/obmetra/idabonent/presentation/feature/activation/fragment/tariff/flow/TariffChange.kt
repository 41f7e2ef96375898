/*
 * Lists every result the tariff flows can produce; TariffReducer handles each case exhaustively,
 * so adding one here requires a new branch there.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff.flow

import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.mnp.MnpStateModel
import ru.obmetra.idabonent.domain.model.tariff.SelectTariffStateModel
import ru.obmetra.idabonent.domain.model.tariff.TariffInfoModel

sealed class TariffChange {

    object EmptyChange : TariffChange()

    /**
     * Bundles all four models that the reducer passes, in this order, to successTariffInfoState.
     */
    data class SuccessTariffInfoChange(
        val tariffInfoModel: TariffInfoModel,
        val stateSelectTariff: SelectTariffStateModel,
        val stateMnp: MnpStateModel,
        val model: ActivationModel
    ) : TariffChange()

    object LoadingTariffInfoChange : TariffChange()

    data class ErrorChange(val message: String) : TariffChange()

    /**
     * Reduced to loadingConfirmTariffState, whereas LoadingTariffInfoChange goes to
     * loadingTariffInfoState; emitUnlinkEsimLoading emits this one.
     */
    object LoadingTariffChange : TariffChange()

    /**
     * Успешно отвязали eSIM
     * */
    object SuccessUnlinkChange : TariffChange()

    object SuccessTariffChange : TariffChange()

    object EmptyDataTariffChange : TariffChange()
}
