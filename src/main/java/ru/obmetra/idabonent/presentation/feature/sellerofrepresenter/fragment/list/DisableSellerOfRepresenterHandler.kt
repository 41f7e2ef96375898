/*
 * Unpacks a disable action and hands the seller it carries to the shared view model.
 */
package ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list

import ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list.flow.SellerOfRepresenterListAction

internal class DisableSellerOfRepresenterHandler(
    private val viewModel: SellersOfRepresenterListViewModel,
) {

    /**
     * Callers get whatever the view model call returns, unchanged, so this handler adds no result
     * of its own.
     */
    suspend operator fun invoke(representer: SellerOfRepresenterListAction.DisableSellerOfRepresenter) =
        viewModel.disableSellerOfRepresenterList(representer.sellerOfRepresenter)
}
