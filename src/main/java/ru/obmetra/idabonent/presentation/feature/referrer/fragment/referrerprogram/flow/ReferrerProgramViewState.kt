/*
 * Immutable screen state in which each helper returns a modified copy. Every helper clears isIdle,
 * and all but loadingState also clear isLoadingState.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.referrer.ReferrerTransactionsModel
import ru.obmetra.idabonent.domain.model.user.ReferrerModel

data class ReferrerProgramViewState(
    val isIdle: Boolean = false,
    val isLoadingState: Boolean = false,
    val isLogoutState: Boolean = false,
    val errorMessage: String? = null,
    val referrerTransactions: ReferrerTransactionsModel? = null,
    val referrerState: ReferrerModel? = null
) : DtkBaseState {
    /**
     * Keeps any earlier error, logout flag and data; only isIdle and isLoadingState change.
     */
    fun loadingState() =
        copy(isIdle = false, isLoadingState = true)

    fun referrerTransactions(referrerTransactions: ReferrerTransactionsModel?) =
        copy(isIdle = false, isLoadingState = false, referrerTransactions = referrerTransactions)

    /**
     * No other helper resets errorMessage, so it persists across later changes.
     */
    fun errorState(message: String) =
        copy(isIdle = false, isLoadingState = false, errorMessage = message)

    fun referrerState(referrerState: ReferrerModel?) =
        copy(isIdle = false, isLoadingState = false, referrerState = referrerState)

    /**
     * Once set, isLogoutState is never cleared by any helper here.
     */
    fun logoutAuthState() =
        copy(isIdle = false, isLoadingState = false, isLogoutState = true)
}
