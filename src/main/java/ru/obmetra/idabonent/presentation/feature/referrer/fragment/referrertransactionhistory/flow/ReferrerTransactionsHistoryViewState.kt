/*
 * Holds the immutable state of the transaction history screen; each helper returns a copy, so the
 * reducer replaces the state instead of mutating it.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrertransactionhistory.flow

import androidx.paging.PagingData
import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.referrer.ReferrerTransactionsModel
import ru.obmetra.idabonent.domain.model.user.ReferrerModel

data class ReferrerTransactionsHistoryViewState(
    val isIdle: Boolean = false,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val referrerTransactions: PagingData<ReferrerTransactionsModel.TransactionModel>? = null,
    val referrerState: ReferrerModel? = null,
) : DtkBaseState {

    /**
     * Keeps errorMessage and referrerTransactions as they were, so earlier data stays while
     * loading.
     */
    fun loadingState() =
        copy(
            isIdle = false,
            isLoading = true,
        )

    /**
     * Keeps the current referrerTransactions; only the flags and message change.
     */
    fun errorState(message: String) =
        copy(
            isIdle = false,
            isLoading = false,
            errorMessage = message,
        )

    /**
     * Leaves errorMessage untouched; passing null drops the current list.
     */
    fun referrerTransactions(referrerTransactions: PagingData<ReferrerTransactionsModel.TransactionModel>?) =
        copy(
            isIdle = false,
            isLoading = false,
            referrerTransactions = referrerTransactions,
        )
}
