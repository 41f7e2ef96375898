package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrertransactionhistory

import androidx.paging.PagingSource
import androidx.paging.PagingState
import kotlinx.coroutines.flow.first
import ru.obmetra.idabonent.domain.contract.repository.ReferrerRepository
import ru.obmetra.idabonent.domain.model.referrer.ReferrerTransactionsModel

class ReferrerTransactionsPagingSource(
    val repository: ReferrerRepository
) : PagingSource<Int, ReferrerTransactionsModel.TransactionModel>() {

    companion object {
        const val INITIAL_LOAD_COUNT = 100 // Upper limit for the number of items in one load
        const val PER_PAGE = 50 // Number of items per page, used to step the page keys
    }

    /**
     * Returning null makes every refresh restart from page 1 instead of the current scroll
     * position.
     */
    override fun getRefreshKey(state: PagingState<Int, ReferrerTransactionsModel.TransactionModel>): Int? {
        return null
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ReferrerTransactionsModel.TransactionModel> {
        return try {
            // Use the loaded page or default to 1
            val page = params.key ?: 1
            val loadSize = minOf(params.loadSize, INITIAL_LOAD_COUNT) // Cap the requested load size

            // Fetch the referrer transactions from the repository
            val result = repository.fetchReferrerTransactions(page, loadSize).first()
            val referrerTransactions = result.transactions
            // Keys step by loadSize / PER_PAGE; a full 100-item load from page 1 gives next key 3.
            // A shorter batch ends paging.
            val nextKey = if (referrerTransactions.size >= loadSize) page + (loadSize / PER_PAGE) else null
            val prevKey = if (page > 1) page - (loadSize / PER_PAGE) else null

            LoadResult.Page(
                data = referrerTransactions,
                prevKey = prevKey,
                nextKey = nextKey
            )
        } catch (e: Throwable) {
            // Any failure, including first() on a flow that emits nothing, becomes an error
            // result.
            LoadResult.Error(e)
        }
    }
}
