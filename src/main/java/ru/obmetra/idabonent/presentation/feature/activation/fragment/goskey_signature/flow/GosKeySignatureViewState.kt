/*
 * Immutable screen state whose transition methods return copies, leaving every field they do not
 * name as it was.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.goskey_signature.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState

data class GosKeySignatureViewState(
    val isIdle: Boolean = false,
    val isLoadingState: Boolean = false,
    val isNotCompleteStepState: Boolean = false,
    val errorMessage: String? = null
) : DtkBaseState {

    /**
     * errorMessage and isNotCompleteStepState carry over, so a reload keeps any earlier error
     * text.
     */
    fun loadingState(): GosKeySignatureViewState {
        return copy(
            isIdle = false,
            isLoadingState = true
        )
    }

    /**
     * Nothing here resets errorMessage, so later states keep the last message.
     */
    fun errorState(message: String): GosKeySignatureViewState {
        return copy(
            isIdle = false,
            isLoadingState = false,
            errorMessage = message
        )
    }

    /**
     * Only isIdle changes, so if loadingState set isLoadingState to true, it is still true after
     * this.
     */
    fun completedStepState(): GosKeySignatureViewState {
        return copy(
            isIdle = true
        )
    }

    fun dontCompleteStepState(): GosKeySignatureViewState {
        return copy(
            isIdle = false,
            isLoadingState = false,
            isNotCompleteStepState = true
        )
    }
}
