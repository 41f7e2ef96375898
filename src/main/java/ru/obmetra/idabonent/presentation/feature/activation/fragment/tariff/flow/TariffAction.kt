/*
 * Declares the intents the tariff screen can send; each case either carries the parameter or model
 * its request needs or, as an object, carries none.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmSelectTariffParam
import ru.obmetra.idabonent.domain.usecase.tariff.param.GetActivationWithTariffParam

sealed class TariffAction : DtkBaseAction {

    data class SendTariffInfoAction(
        val param: GetActivationWithTariffParam
    ) : TariffAction()

    /**
     * Has no payload, unlike SendTariffInfoAction, which carries its own request parameter.
     */
    object GetTariffInfoAction : TariffAction()

    data class SendSelectTariffAction(
        val param: ConfirmSelectTariffParam
    ) : TariffAction()

    data class SendCompletedStepAction(
        val model: ActivationModel
    ) : TariffAction()

    /**
     * Отвязать eSIM
     * */
    object SendUnlinkAction : TariffAction()
}
