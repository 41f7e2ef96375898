/*
 * Holds this screen's MVI state as a single isIdle flag, which starts false.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.description.registration.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState

data class PreviewScanRegistrationViewState(
    val isIdle: Boolean = false,
) : DtkBaseState {

    /**
     * Returns a copy with isIdle set to true and leaves the receiver unchanged.
     */
    fun completeStepState(): PreviewScanRegistrationViewState = this.copy(
        isIdle = true
    )
}
