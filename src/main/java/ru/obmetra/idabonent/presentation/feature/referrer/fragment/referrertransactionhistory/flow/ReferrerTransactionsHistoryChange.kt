/*
 * Describes the results fed to the reducer: loading started, an error with its message, or a new
 * PagingData stream of transactions.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrertransactionhistory.flow

import androidx.paging.PagingData
import ru.obmetra.idabonent.domain.model.referrer.ReferrerTransactionsModel

sealed class ReferrerTransactionsHistoryChange {
    object LoadingChange : ReferrerTransactionsHistoryChange()
    class ErrorChange(val message: String) : ReferrerTransactionsHistoryChange()
    class StateGetReferrerTransactionsListChange(val referrerTransactions: PagingData<ReferrerTransactionsModel.TransactionModel>) : ReferrerTransactionsHistoryChange()
}
