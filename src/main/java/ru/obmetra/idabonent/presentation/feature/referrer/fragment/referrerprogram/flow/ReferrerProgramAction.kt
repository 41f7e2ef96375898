/*
 * Sealed set of actions for the referrer program screen: load its state, load its transactions, or
 * log out.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction

sealed class ReferrerProgramAction : DtkBaseAction {
    object GetReferrerState : ReferrerProgramAction()
    object GetReferrerTransactions : ReferrerProgramAction()
    object LogoutAuthAction : ReferrerProgramAction()
}
