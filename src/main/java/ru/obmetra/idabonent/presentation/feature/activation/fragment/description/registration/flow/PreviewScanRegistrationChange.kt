/*
 * Defines the state changes for this screen; CompleteStepChange is the only one.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.description.registration.flow

sealed class PreviewScanRegistrationChange {

    object CompleteStepChange : PreviewScanRegistrationChange()
}
