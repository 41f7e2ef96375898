/*
 * Lists the actions the transaction history screen can send; only one, requesting its
 * transactions.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrertransactionhistory.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction

sealed class ReferrerTransactionsHistoryAction : DtkBaseAction {
    object GetReferrerTransactions : ReferrerTransactionsHistoryAction()
}
