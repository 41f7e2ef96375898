/*
 * Supplies the paging library with a new ReferrerTransactionsPagingSource over the given
 * repository on each invoke call, so every refresh gets a fresh source.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrertransactionhistory

import androidx.paging.PagingSource
import androidx.paging.PagingSourceFactory
import ru.obmetra.idabonent.domain.contract.repository.ReferrerRepository
import ru.obmetra.idabonent.domain.model.referrer.ReferrerTransactionsModel

class ReferrerTransactionsPagingSourceFactory(private val repository: ReferrerRepository) : PagingSourceFactory<Int, ReferrerTransactionsModel.TransactionModel> {
    /**
     * A new instance is needed per call because an invalidated PagingSource cannot be reused.
     */
    override fun invoke(): PagingSource<Int, ReferrerTransactionsModel.TransactionModel> = ReferrerTransactionsPagingSource(repository)
}
