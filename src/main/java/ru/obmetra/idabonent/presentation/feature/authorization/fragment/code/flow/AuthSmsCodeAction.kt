/*
 * Two screen intents: request an SMS code for a phone, or confirm that phone with the received
 * code.
 */
package ru.obmetra.idabonent.presentation.feature.authorization.fragment.code.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction

sealed class AuthSmsCodeAction : DtkBaseAction {

    class SendRequestCodeAction(val phone: String): AuthSmsCodeAction()
    class SendConfirmPhoneAction(val phone: String, val code: String): AuthSmsCodeAction()
}
