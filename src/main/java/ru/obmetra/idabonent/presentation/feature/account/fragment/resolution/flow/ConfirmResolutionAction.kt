/*
 * The dialog's only user intent: true for the yes button, false for no.
 */
package ru.obmetra.idabonent.presentation.feature.account.fragment.resolution.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction

internal sealed class ConfirmResolutionAction : DtkBaseAction {

    class SendResolutionAccountAction(val isConfirm: Boolean) : ConfirmResolutionAction()

}
