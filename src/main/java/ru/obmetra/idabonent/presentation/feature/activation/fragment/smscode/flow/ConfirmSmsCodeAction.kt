/*
 * Sealed set of inputs the SMS code confirmation flow accepts; two are data-free singletons.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.smscode.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmCodeParam

sealed class ConfirmSmsCodeAction: DtkBaseAction {

    object GetPhoneSmsCodeAction : ConfirmSmsCodeAction()

    /**
     * This is the only action carrying data: the ConfirmCodeParam to submit.
     */
    data class SendConfirmSmsCodeAction(val param: ConfirmCodeParam) : ConfirmSmsCodeAction()

    object GetRequestSmsCodeAction : ConfirmSmsCodeAction()
}
