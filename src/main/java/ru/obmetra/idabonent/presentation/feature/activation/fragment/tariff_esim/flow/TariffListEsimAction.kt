/*
 * Defines the closed set of actions for the eSIM tariff list flow, built on DtkBaseAction;
 * data-class variants wrap a use-case parameter, while object variants carry nothing.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.tariff_esim.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmSelectTariffParam
import ru.obmetra.idabonent.domain.usecase.tariff.param.GetActivationWithTariffParam
import ru.obmetra.idabonent.domain.usecase.tariff.param.GetTariffListParam

/**
 * Being sealed, a when over these subtypes can be exhaustive without an else branch.
 */
sealed class TariffListEsimAction : DtkBaseAction {
    data class LoadTariffsAction(
        val param: GetTariffListParam,
    ) : TariffListEsimAction()

    data class LinkEsimAction(
        val param: GetActivationWithTariffParam,
    ) : TariffListEsimAction()

    /**
     * A singleton with no payload, so every unlink request is the same instance.
     */
    object SendUnlinkAction : TariffListEsimAction()

    data class ConfirmSelectTariffAction(
        val param: ConfirmSelectTariffParam,
    ) : TariffListEsimAction()

    /**
     * Pairs the activation model with the same parameter type that ConfirmSelectTariffAction
     * carries.
     */
    data class CompletedStepAction(
        val model: ActivationModel,
        val param: ConfirmSelectTariffParam,
    ) : TariffListEsimAction()

    object GetTariffInfoAction : TariffListEsimAction()
}
