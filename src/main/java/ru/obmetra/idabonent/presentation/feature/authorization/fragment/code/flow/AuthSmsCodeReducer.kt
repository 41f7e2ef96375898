/*
 * Folds each change into the next view state by calling the matching copy helper on the current
 * state.
 */
package ru.obmetra.idabonent.presentation.feature.authorization.fragment.code.flow

class AuthSmsCodeReducer :
    (AuthSmsCodeViewState, AuthSmsCodeChange) -> AuthSmsCodeViewState {

    /**
     * The when is an expression over a sealed class, so a new change subclass won't compile until
     * it gets a branch here; seller success resolves to the SellerDistributionModel overload of
     * successActivationSmsCodeState.
     */
    override fun invoke(
        state: AuthSmsCodeViewState,
        change: AuthSmsCodeChange
    ): AuthSmsCodeViewState =
        when (change) {
            is AuthSmsCodeChange.LoadingSmsCodeChange -> state.loadingSmsCodeState()
            is AuthSmsCodeChange.SuccessRepresenterSmsCodeChange -> state.successRepresenterSmsCodeState(change.model)
            is AuthSmsCodeChange.SuccessActivationSmsCodeChange -> state.successActivationSmsCodeState(change.model)
            is AuthSmsCodeChange.SuccessSellerSmsCodeChange -> state.successActivationSmsCodeState(change.model)
            is AuthSmsCodeChange.LoadingRequestCodeChange -> state.loadingRequestCodeState()
            is AuthSmsCodeChange.SuccessRequestCodeChange -> state.successRequestCodeState()
            is AuthSmsCodeChange.ErrorChange -> state.errorState(change.message)
            is AuthSmsCodeChange.SuccessReferrerSmsCodeChange ->state.successReferrerSmsCodeState(change.model)
        }
}
