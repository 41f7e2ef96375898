/*
 * Defines the two intents the order-code screen sends to its view model: request the partner name,
 * or submit an entered code.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.ordercode.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmCodeParam

sealed class ConfirmOrderCodeAction: DtkBaseAction {
    object GetPartnerNameAction : ConfirmOrderCodeAction()
    data class SendOrderCodeAction(val param: ConfirmCodeParam) : ConfirmOrderCodeAction()
}
