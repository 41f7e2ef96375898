/*
 * Immutable screen state; its helpers return copies with isIdle cleared.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.waiting.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState

data class WaitingSmevViewState(
    val isIdle: Boolean = false,
    val errorMessage: String? = null
) : DtkBaseState {

    fun errorState(message: String) = copy(
        isIdle = false,
        errorMessage = message
    )

    /**
     * Any earlier errorMessage is kept, since only isIdle is overwritten.
     */
    fun successState() = copy(
        isIdle = false
    )
}
