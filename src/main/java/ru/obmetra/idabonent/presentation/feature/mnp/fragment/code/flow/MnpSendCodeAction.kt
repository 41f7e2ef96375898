/*
 * User intents on the code-entry screen: submitting the entered confirmation code, or asking for a
 * new code.
 */
package ru.obmetra.idabonent.presentation.feature.mnp.fragment.code.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction
import ru.obmetra.idabonent.domain.usecase.mnp.param.MnpConfirmCodeParam
import ru.obmetra.idabonent.domain.usecase.mnp.param.MnpConfirmPhoneParam

sealed class MnpSendCodeAction : DtkBaseAction {

    data class InputCodeFinish(val param: MnpConfirmCodeParam) : MnpSendCodeAction()

    /**
     * Carries the phone parameter needed to send the code again.
     */
    data class RepeatRequestCodeAction(val param: MnpConfirmPhoneParam) : MnpSendCodeAction()
}
