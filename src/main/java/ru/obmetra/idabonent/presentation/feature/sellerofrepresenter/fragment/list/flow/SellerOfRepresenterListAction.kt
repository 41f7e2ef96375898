/*
 * Declares the closed set of user intents for the seller list screen. Because the class is sealed,
 * a when over these intents can be exhaustive. Two variants carry data: a query string and a
 * seller model.
 */
package ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction
import ru.obmetra.idabonent.domain.model.sellerofrepresenter.SellerOfRepresenterModel

sealed class SellerOfRepresenterListAction : DtkBaseAction {

    data class Search(val query: String) : SellerOfRepresenterListAction()

    object GetStateActivationAction : SellerOfRepresenterListAction()

    object GetAllSellersOfRepresenter : SellerOfRepresenterListAction()

    object CreateSellerOfRepresenter : SellerOfRepresenterListAction()

    /**
     * Carries the whole seller model rather than an identifier.
     */
    data class DisableSellerOfRepresenter(val sellerOfRepresenter: SellerOfRepresenterModel) :
        SellerOfRepresenterListAction()

}
