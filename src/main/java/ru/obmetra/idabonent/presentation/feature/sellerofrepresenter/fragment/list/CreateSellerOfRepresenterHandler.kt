/*
 * Turns a create action into a single call on the shared view model.
 */
package ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list

import ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list.flow.SellerOfRepresenterListAction

internal class CreateSellerOfRepresenterHandler(
    private val viewModel: SellersOfRepresenterListViewModel,
) {

    /**
     * The action carries no data that is used here; only its arrival triggers the call.
     */
    suspend operator fun invoke(action: SellerOfRepresenterListAction.CreateSellerOfRepresenter) =
        viewModel.createSellerOfRepresenterList()
}
