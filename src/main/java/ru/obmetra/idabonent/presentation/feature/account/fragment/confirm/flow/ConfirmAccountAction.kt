/*
 * Actions the confirm screen dispatches: submit a code for an account id, or request a new code.
 */
package ru.obmetra.idabonent.presentation.feature.account.fragment.confirm.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction

sealed class ConfirmAccountAction : DtkBaseAction {

    class SendConfirmAccountAction(val id: Int, val code: String) : ConfirmAccountAction()
    object SendRequestCodeAction : ConfirmAccountAction()

}
