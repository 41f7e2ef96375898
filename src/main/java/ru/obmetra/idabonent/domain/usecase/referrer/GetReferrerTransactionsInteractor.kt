/*
 * Fetches one page of referrer transactions by passing the page and perPage values of
 * ReferrerTransactionsParam straight to the repository.
 */
package ru.obmetra.idabonent.domain.usecase.referrer

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.contract.repository.ReferrerRepository
import ru.obmetra.idabonent.domain.contract.usecase.GetReferrerTransactionsUseCase
import ru.obmetra.idabonent.domain.model.referrer.ReferrerTransactionsModel
import ru.obmetra.idabonent.domain.usecase.referrer.param.ReferrerTransactionsParam

class GetReferrerTransactionsInteractor(
    private val repository: ReferrerRepository
) : GetReferrerTransactionsUseCase {

    /**
     * There is no catch here, so repository errors reach the collector unchanged, unlike the
     * referrer state interactors.
     */
    override fun execute(param: ReferrerTransactionsParam): Flow<ReferrerTransactionsModel> =
        repository.fetchReferrerTransactions(
            page = param.page,
            perPage = param.perPage
        )

}
