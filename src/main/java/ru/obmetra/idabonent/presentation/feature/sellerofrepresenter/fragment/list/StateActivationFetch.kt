/*
 * Wraps the view model's activation-state fetch as a suspend function of the get-state action, so
 * it fits where a mapping function is expected.
 */
package ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list

import ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list.flow.SellerOfRepresenterListAction

internal class StateActivationFetch(
    private val viewModel: SellersOfRepresenterListViewModel
) : suspend (SellerOfRepresenterListAction.GetStateActivationAction) -> Any? {
    /**
     * The action argument is ignored, and the result is whatever fetchStateActivation returns,
     * typed Any?.
     */
    override suspend operator fun invoke(
        value: SellerOfRepresenterListAction.GetStateActivationAction
    ): Any? = viewModel.fetchStateActivation()
}
