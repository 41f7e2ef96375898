/*
 * Folds each change into the previous view state and returns a new state without mutating the old
 * one. Implementing Function2 lets an instance be called like a (state, change) -> state lambda.
 */
package ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list.flow

class SellersOfRepresenterListReducer :
    Function2<SellersOfRepresenterListViewState, SellerOfRepresenterListDistributionChange, SellersOfRepresenterListViewState> {

    /**
     * The when is an expression with no else branch. Adding a variant to the sealed change type
     * therefore stops compilation until a branch is added here.
     */
    override fun invoke(
        state: SellersOfRepresenterListViewState,
        change: SellerOfRepresenterListDistributionChange
    ): SellersOfRepresenterListViewState = when (change) {

        is SellerOfRepresenterListDistributionChange.FailStateChange ->
            state.errorMessageState(change.message)

        // An object variant can be matched by equality, without is. The is check on the disable
        // object below matches the same single instance.
        SellerOfRepresenterListDistributionChange.LoadingChange ->
            state.loadingState()

        is SellerOfRepresenterListDistributionChange.GetSellersOfRepresenterChange ->
            state.sellerListState(change.sellerList)

        is SellerOfRepresenterListDistributionChange.CreateSellerOfRepresenterChange ->
            state.startIdentSellerListState(change.sellerIdent)

        is SellerOfRepresenterListDistributionChange.DisableSellerOfRepresenterChange ->
            state.disableSellerState()

        is SellerOfRepresenterListDistributionChange.SuccessStateActivation ->
            state.stateSuccessStateActivation(change.declineModels)
    }
}
