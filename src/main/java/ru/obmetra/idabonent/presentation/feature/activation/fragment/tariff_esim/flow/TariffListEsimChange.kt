/*
 * Defines the closed set of change events for the eSIM tariff list screen, each of which
 * `TariffListEsimReducer` turns into a new view state. Data classes carry a payload: tariff info
 * with selection, MNP and activation models, a loaded tariff list, or an error message. Objects
 * are signals with no payload.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim.flow

import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.mnp.MnpStateModel
import ru.obmetra.idabonent.domain.model.tariff.SelectTariffModel
import ru.obmetra.idabonent.domain.model.tariff.SelectTariffStateModel
import ru.obmetra.idabonent.domain.model.tariff.TariffInfoModel

sealed class TariffListEsimChange {

    data class SuccessTariffInfoChange(
        val tariffInfoModel: TariffInfoModel,
        val stateSelectTariff: SelectTariffStateModel,
        val stateMnp: MnpStateModel,
        val model: ActivationModel,
    ) : TariffListEsimChange()

    object SuccessUnlinkChange : TariffListEsimChange()
    data class TariffsLoadedSuccessChange(
        val model: List<SelectTariffModel>
    ) : TariffListEsimChange()

    /**
     * Has the same four fields as `SuccessTariffInfoChange`; the reducer tells the two apart only
     * by type and passes false here instead of true.
     */
    data class SuccessTariffInfoConfirm(
        val tariffInfoModel: TariffInfoModel,
        val stateSelectTariff: SelectTariffStateModel,
        val stateMnp: MnpStateModel,
        val model: ActivationModel,
    ) : TariffListEsimChange()

    object TariffsLoadedEmptyChange : TariffListEsimChange()

    data class TariffsLoadedError(val message: String) : TariffListEsimChange()

    object SuccessSelectTariff : TariffListEsimChange()

    object LoadingChange : TariffListEsimChange()

    object EmptyDataTariffChange : TariffListEsimChange()

    /**
     * Carries a message like `TariffsLoadedError`, and the reducer handles both through
     * `errorTariffList`.
     */
    data class ErrorChange(val message: String) : TariffListEsimChange()

    object LoadingTariffInfoChange : TariffListEsimChange()
}
