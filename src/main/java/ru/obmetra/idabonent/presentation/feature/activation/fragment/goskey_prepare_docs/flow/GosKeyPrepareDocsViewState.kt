/*
 * Immutable state for this step, where each helper returns a modified copy.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.goskey_prepare_docs.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState

internal data class GosKeyPrepareDocsViewState(
    val isIdle: Boolean = false,
    val isLoadingState: Boolean = false,
    val errorMessage: String? = null
) : DtkBaseState {

    fun loadingState() = copy(
        isIdle = false,
        isLoadingState = true
    )

    /**
     * Only isIdle changes, so an earlier loading flag or error message carries over; after
     * loadingState, this gives isIdle true with isLoadingState still true.
     */
    fun completedStepState() = copy(
        isIdle = true
    )

    fun errorState(message: String) = copy(
        isIdle = false,
        isLoadingState = false,
        errorMessage = message
    )
}
