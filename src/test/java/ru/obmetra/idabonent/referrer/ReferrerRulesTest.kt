/*
 * Checks two rules without any UI. The first is how ReferrerTransactionsPagingSource turns load
 * sizes into page keys over an in-memory ReferrerRepository. The second is that the identification
 * reducer keeps the message of a failed request. Transactions slices ids by page and perPage,
 * fails when built with a negative total, and load runs the suspending load in runBlocking.
 */
package ru.obmetra.idabonent.referrer

import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.obmetra.idabonent.domain.contract.repository.ReferrerRepository
import ru.obmetra.idabonent.domain.model.referrer.ReferrerTransactionsModel
import ru.obmetra.idabonent.domain.model.referrer.ReferrerTransactionsModel.TransactionModel
import ru.obmetra.idabonent.domain.model.referrer.ReferrerTransactionsModel.TransactionTypeModel
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referreridentification.flow.ReferrerIdentificationChange
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referreridentification.flow.ReferrerIdentificationReducer
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referreridentification.flow.ReferrerIdentificationViewState
import ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrertransactionhistory.ReferrerTransactionsPagingSource

/** The rules the referrer's jobs rest on. */
class ReferrerRulesTest {

    /** A backend of [total] transactions, paged as the server pages them. */
    private class Transactions(private val total: Int) : ReferrerRepository {
        override fun createWithdrawToPhoneBalance(phone: String, value: String): Flow<Unit> = error("unused")
        /**
         * Worked example: page 3 with perPage 50 gives from = 100 and ids 100..149, and every page
         * carries the full total. A negative total throws inside the flow, and the paging source
         * must report that as LoadResult.Error.
         */
        override fun fetchReferrerTransactions(page: Int?, perPage: Int?): Flow<ReferrerTransactionsModel> = flow {
            check(total >= 0) { "offline" }
            val from = (page!! - 1) * perPage!!
            val items = (from until minOf(total, from + perPage)).map { TransactionModel(it, TransactionTypeModel(1, ""), 1.0) }
            emit(ReferrerTransactionsModel(items, total))
        }
    }

    private fun load(total: Int, params: LoadParams<Int>) = runBlocking { ReferrerTransactionsPagingSource(Transactions(total)).load(params) }

    @Test
    fun historyPageKeysFollowTheLoadSizeAndStopAtAShortPage() {
        // A refresh of 100 counts as two 50-item pages, so it holds ids 0..99 and its next key is
        // 3.
        val first = load(230, LoadParams.Refresh(null, 100, false)) as LoadResult.Page
        assertEquals(listOf(null, 3, 0, 99), listOf(first.prevKey, first.nextKey, first.data.first().transactionId, first.data.last().transactionId))
        val next = load(230, LoadParams.Append(3, 50, false)) as LoadResult.Page
        assertEquals(listOf(2, 4, 100, 149), listOf(next.prevKey, next.nextKey, next.data.first().transactionId, next.data.last().transactionId))
        // Page 5 of 50 starts at 200 and stops at 230, so only 30 items come back. A page shorter
        // than the load size ends the list with a null next key, as does the single 7-item page
        // below.
        val last = load(230, LoadParams.Append(5, 50, false)) as LoadResult.Page
        assertEquals(listOf(4, null, 30), listOf(last.prevKey, last.nextKey, last.data.size))
        assertEquals(null, (load(7, LoadParams.Refresh(null, 100, false)) as LoadResult.Page).nextKey)
        assertTrue(load(-1, LoadParams.Refresh(null, 100, false)) is LoadResult.Error)
    }

    @Test
    fun identificationSheetKeepsTheErrorOfAFailedAuthStateRequest() {
        // The reducer is called as a function on the default state. After ErrorChange it must no
        // longer be idle, and it must expose the message.
        val state = ReferrerIdentificationReducer()(ReferrerIdentificationViewState(), ReferrerIdentificationChange.ErrorChange("timeout"))
        assertEquals(listOf(false, "timeout"), listOf(state.isIdle, state.errorModel?.displayErrorMessage))
    }
}
