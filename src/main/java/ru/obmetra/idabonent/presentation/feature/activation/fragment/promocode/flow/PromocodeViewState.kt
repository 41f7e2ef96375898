/*
 * Holds the promocode screen's state in read-only fields, with each transition returning a changed
 * copy; every transition sets isIdle false and touches only its own flags, so the other flags
 * carry over.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.promocode.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState

data class PromocodeViewState(
    val isIdle: Boolean = false,
    val isEmptyCodeState: Boolean = false,
    val isLoadingConfirmState: Boolean = false,
    val isSuccessConfirmState: Boolean = false,
    val errorMessage: String? = null
) : DtkBaseState {

    fun emptyCodeState(): PromocodeViewState = copy(isIdle = false, isEmptyCodeState = true)

    /**
     * Clears any earlier error so a retry does not show a stale message.
     */
    fun loadingConfirmState(): PromocodeViewState =
        copy(isIdle = false, isLoadingConfirmState = true, errorMessage = null)

    fun successConfirmState(): PromocodeViewState =
        copy(isIdle = false, isLoadingConfirmState = false, isSuccessConfirmState = true)

    /**
     * Stops loading but leaves isSuccessConfirmState as it was.
     */
    fun errorPromocodeState(message: String): PromocodeViewState =
        copy(isIdle = false, isLoadingConfirmState = false, errorMessage = message)
}
