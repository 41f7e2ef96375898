/*
 * Passes ReferrerTransactionsParam values straight to the view model's transaction-list fetch and
 * returns whatever that call returns.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.referrerprogram

import ru.obmetra.idabonent.domain.usecase.referrer.param.ReferrerTransactionsParam

class ReferrerTransactionsFetch(
    private val viewModel: ReferrerProgramViewModel,
) {
    suspend operator fun invoke(param: ReferrerTransactionsParam) =
        viewModel.fetchReferrerTransactionsList(param)
}
