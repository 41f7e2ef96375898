/*
 * Immutable screen state. Each transition returns a copy with isIdle cleared and only its own
 * fields changed.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.data.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState

data class DataForSmevViewState(
    val isIdle: Boolean = false,
    val isContinueEnabled: Boolean = false,
    val isLoadingState: Boolean = false,
    val isSuccessState: Boolean = false,
    val errorMessage: String? = null,
) : DtkBaseState {

    /**
     * Loading resets neither isSuccessState nor errorMessage, so an earlier error text stays until
     * it is replaced.
     */
    fun loadingChangeState(): DataForSmevViewState =
        copy(isIdle = false, isLoadingState = true)

    fun successChangeState(): DataForSmevViewState =
        copy(isIdle = false, isSuccessState = true)

    fun continueEnabledState(isContinueEnabled: Boolean): DataForSmevViewState =
        copy(isIdle = false, isContinueEnabled = isContinueEnabled)

    /**
     * An error ends loading but leaves isSuccessState and isContinueEnabled unchanged.
     */
    fun errorState(message: String): DataForSmevViewState =
        copy(isIdle = false, isLoadingState = false, errorMessage = message)
}
