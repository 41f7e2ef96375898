/*
 * Defines the user actions for this screen's MVI flow; SendCompletedStepAction is the only one.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.description.registration.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction

sealed class PreviewScanRegistrationAction : DtkBaseAction {

    object SendCompletedStepAction : PreviewScanRegistrationAction()
}
