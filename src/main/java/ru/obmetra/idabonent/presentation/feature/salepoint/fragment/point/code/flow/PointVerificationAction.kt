/*
 * Lists the closed set of intents for verifying a sale point by code.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction

sealed class PointVerificationAction : DtkBaseAction {
    object SendRequestVerificationAction : PointVerificationAction()
    object CompleteVerificationAction : PointVerificationAction()
    /**
     * The only action carrying data, the code to create the point with.
     */
    class CreatePointAction(val code: String) : PointVerificationAction()
    object GetPointAction : PointVerificationAction()
}
