/*
 * Sealed set of MVI actions with one member, which requests the name and count.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.finish.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction

sealed class PointFinishAction : DtkBaseAction {
    object GetCountAndNameAction : PointFinishAction()
}
