/*
 * Immutable screen state whose helpers each return an edited copy, so the reducer never mutates
 * the previous state.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.description.document.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState

data class PreviewScanDocumentViewState(
    val isIdle: Boolean = false,
    val isLoadingState: Boolean = false,
    val errorMessage: String? = null
) : DtkBaseState {

    fun loadingState() = copy(
        isIdle = false,
        isLoadingState = true
    )

    /**
     * Clears both flags, so the error is the only active condition.
     */
    fun errorState(message: String) = copy(
        isIdle = false,
        isLoadingState = false,
        errorMessage = message
    )

    fun completedStepState() = copy(
        isIdle = true
    )
}
