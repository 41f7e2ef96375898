/*
 * Maps each change onto the view state by calling the matching copy-helper on
 * RegistrationAcceptViewState. Because the when over the sealed class is an expression, a new
 * change subtype fails to compile until it is handled here.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.accept.flow

internal class RegistrationAcceptReducer :
    (RegistrationAcceptViewState, RegistrationAcceptChange) -> RegistrationAcceptViewState {
    override fun invoke(
        state: RegistrationAcceptViewState,
        change: RegistrationAcceptChange
    ): RegistrationAcceptViewState = when (change) {
        is RegistrationAcceptChange.LoadingDataChange -> state.loadingState()
        is RegistrationAcceptChange.SuccessDataChange -> state.successState(change.state, change.link, change.isInternet, change.content)
        is RegistrationAcceptChange.ErrorChange -> state.errorState(change.message)
        is RegistrationAcceptChange.CheckAuthorizationDataChange -> state.setAuthorization(change.model)
    }
}
