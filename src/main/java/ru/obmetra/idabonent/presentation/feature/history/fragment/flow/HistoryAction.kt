/*
 * Defines the single action that asks the history screen to load.
 */
package ru.obmetra.idabonent.presentation.feature.history.fragment.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction

sealed class HistoryAction : DtkBaseAction {

    object LoadHistoryAction : HistoryAction()
}
