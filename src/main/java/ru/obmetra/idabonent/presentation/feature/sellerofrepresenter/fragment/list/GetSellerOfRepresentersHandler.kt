/*
 * Answers a get-all action by running the view model's list use case and turning its output into
 * list results.
 */
package ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

import ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list.flow.SellerOfRepresenterListAction

internal class GetSellerOfRepresentersHandler(
    private val viewModel: SellersOfRepresenterListViewModel,
) {

    /**
     * The use case runs with a null argument, and each emitted item goes through the fetch mapper;
     * exceptions from upstream go to the error handler instead of propagating.
     */
    suspend operator fun invoke(action: SellerOfRepresenterListAction.GetAllSellersOfRepresenter) =
        viewModel.getSellerOfRepresenterListUseCase
            .execute(null)
            .map(FetchSellerOfRepresenterListMap())
            .catch(FetchSellerOfRepresenterListErrorHandler())
}
