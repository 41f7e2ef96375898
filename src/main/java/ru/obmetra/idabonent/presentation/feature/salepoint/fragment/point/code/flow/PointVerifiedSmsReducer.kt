/*
 * Maps each change to a new view state by calling the matching copy method on the current state,
 * so the field logic stays in the state class.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code.flow

class PointVerifiedSmsReducer : (PointVerifiedSmsViewState, PointVerifiedSmsChange) -> PointVerifiedSmsViewState {
    /**
     * The when over the sealed type needs no else branch and returns a fresh copy, leaving the
     * input state unchanged.
     */
    override fun invoke(
        state: PointVerifiedSmsViewState,
        change: PointVerifiedSmsChange
    ): PointVerifiedSmsViewState = when (change) {
        is PointVerifiedSmsChange.SuccessRequestVerifiedCodeChange -> state.successRequestCodeState()
        is PointVerifiedSmsChange.SuccessCreatePointChange -> state.successCreatePointState()
        is PointVerifiedSmsChange.GetPhoneChange -> state.getPhoneState(change.phone)
        is PointVerifiedSmsChange.LoadingVerifiedSmsCodeChange -> state.loadingSmsCodeState()
        is PointVerifiedSmsChange.ErrorChangeVerified -> state.errorState(change.message)
        is PointVerifiedSmsChange.CompleteVerifiedCodeChange -> state.completeState()
    }
}
