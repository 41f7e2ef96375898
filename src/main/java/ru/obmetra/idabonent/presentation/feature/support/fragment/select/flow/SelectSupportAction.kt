/*
 * A closed set of three actions for this flow; each is a data-free object, so one shared instance
 * stands for every dispatch of it.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.select.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction

sealed class SelectSupportAction : DtkBaseAction {

    object GetStateAuthAction : SelectSupportAction()

    object GetPartnerStateAuthAction : SelectSupportAction()

    object LogoutAuthAction : SelectSupportAction()

}
