/*
 * Immutable screen state; each helper returns a copy with isIdle cleared.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.failed.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState

data class FailedSmevViewState(
    val isIdle: Boolean = false,
    val isLoading: Boolean = false,
    val isSuccess: Boolean = false,
    val errorMessage: String? = null
) : DtkBaseState {

    fun successState() = copy(isIdle = false, isLoading = false, isSuccess = true)
    /**
     * Leaves isSuccess untouched, just as loadingState keeps errorMessage, so earlier values carry
     * over between phases.
     */
    fun errorState(message: String) = copy(isIdle = false, isLoading = false, errorMessage = message)
    fun loadingState() = copy(isIdle = false, isLoading = true)
}
