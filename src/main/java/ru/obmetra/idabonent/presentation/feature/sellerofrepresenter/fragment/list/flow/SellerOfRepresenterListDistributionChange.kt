/*
 * Describes the results that feed SellersOfRepresenterListReducer. Each variant maps to exactly
 * one update method on the view state. Loading and disable carry no payload; the others carry a
 * list, a model or a message.
 */
package ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list.flow

import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.sellerofrepresenter.SellerOfRepresenterModel

sealed class SellerOfRepresenterListDistributionChange {

    class GetSellersOfRepresenterChange(val sellerList: List<SellerOfRepresenterModel>) :
        SellerOfRepresenterListDistributionChange()

    class CreateSellerOfRepresenterChange(val sellerIdent: ActivationModel) :
        SellerOfRepresenterListDistributionChange()

    object DisableSellerOfRepresenterChange : SellerOfRepresenterListDistributionChange()

    /**
     * This is a data class, unlike the two plain classes above, so two instances with equal
     * payloads compare equal.
     */
    data class SuccessStateActivation(val declineModels: List<ActivationModel>) : SellerOfRepresenterListDistributionChange()

    object LoadingChange : SellerOfRepresenterListDistributionChange()

    /**
     * The message is later stored in errorMessage. No state helper clears that field, so it
     * survives later changes.
     */
    data class FailStateChange(val message: String) : SellerOfRepresenterListDistributionChange()

}
