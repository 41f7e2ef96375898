/*
 * Actions the waiting screen sends to its view model; only a status check.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.waiting.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction

sealed class WaitingSmevAction : DtkBaseAction {
    object CheckSmevStatusAction : WaitingSmevAction()
}
