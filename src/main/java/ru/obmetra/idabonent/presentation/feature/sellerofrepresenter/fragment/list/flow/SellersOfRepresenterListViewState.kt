/*
 * Holds the immutable screen state of the seller list. Each helper returns a copy that sets isIdle
 * to false and changes one more field. Only loadingState sets isLoading to true; the others set it
 * to false. Fields a helper does not name carry over unchanged.
 */
package ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.sellerofrepresenter.SellerOfRepresenterModel

/**
 * Defaults are the initial state. The list is null rather than empty until the first list change
 * arrives.
 */
data class SellersOfRepresenterListViewState(
    val isIdle: Boolean = false,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val sellersOfRepresenterList: List<SellerOfRepresenterModel>? = null,
    val sellerIdent: ActivationModel? = null,
    val isSellerDisable: Boolean = false,
    val isSuccessStateActivation: Boolean = false,
    val declineModels: List<ActivationModel> = emptyList()
) : DtkBaseState {

    fun errorMessageState(errorMessage: String) =
        copy(isIdle = false, isLoading = false, errorMessage = errorMessage)

    fun loadingState() = copy(isIdle = false, isLoading = true)

    /**
     * Accepts null, which resets the list to its unloaded value.
     */
    fun sellerListState(sellersOfRepresenterList: List<SellerOfRepresenterModel>?) =
        copy(
            isIdle = false,
            isLoading = false,
            sellersOfRepresenterList = sellersOfRepresenterList
        )

    fun startIdentSellerListState(sellerIdent: ActivationModel) =
        copy(isIdle = false, isLoading = false, sellerIdent = sellerIdent)

    /**
     * No helper resets this flag, so it stays true after the first disable.
     */
    fun disableSellerState() =
        copy(isIdle = false, isLoading = false, isSellerDisable = true)

    fun stateSuccessStateActivation(declineModels: List<ActivationModel>) =
        copy(isIdle = false, isLoading = false, isSuccessStateActivation = true, declineModels = declineModels)
}
