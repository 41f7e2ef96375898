/*
 * Defines the two intents the promocode screen can send: confirming a code, or deleting it.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.promocode.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmPromocodeParam

sealed class PromocodeAction : DtkBaseAction {
    /**
     * Carries the parameter needed to confirm the code.
     */
    data class ConfirmPromocodeAction(
        val param: ConfirmPromocodeParam
    ) : PromocodeAction()

    object DeletePromocodeAction : PromocodeAction()
}
