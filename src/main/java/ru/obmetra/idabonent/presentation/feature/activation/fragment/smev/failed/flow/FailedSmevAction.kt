/*
 * The screen's one action, telling whether the user chose to continue or to repeat.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.failed.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction

sealed class FailedSmevAction : DtkBaseAction {

    class ProcessSmevAction(val confirm: Boolean) : FailedSmevAction()
}
