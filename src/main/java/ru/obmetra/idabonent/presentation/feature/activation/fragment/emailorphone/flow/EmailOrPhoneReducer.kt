/*
 * Folds each change into a new view state by handing it to the matching copy method on the state,
 * so the reducer itself holds no fields and no branching beyond picking that method.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone.flow

internal class EmailOrPhoneReducer : (EmailOrPhoneViewState, EmailOrPhoneChange) -> EmailOrPhoneViewState {
    /**
     * Because EmailOrPhoneChange is sealed and this when is used as an expression, adding a
     * subtype without a branch here fails to compile.
     */
    override fun invoke(
        state: EmailOrPhoneViewState,
        change: EmailOrPhoneChange
    ): EmailOrPhoneViewState = when(change) {
        is EmailOrPhoneChange.LoadingCreateActivationChange -> state.loadingCreateActivationState()

        is EmailOrPhoneChange.LoadContactDataChange -> state.successContactDataState(change.model)

        is EmailOrPhoneChange.SuccessCreateActivationChange -> state.successCreateActivationState()

        is EmailOrPhoneChange.LoadingGetCodeCountryChange -> state.loadingGetCodeCountryState()

        is EmailOrPhoneChange.ValidateContactChange -> state.validateOfferState(true)

        is EmailOrPhoneChange.NonValidateContactChange -> state.validateOfferState(false)

        is EmailOrPhoneChange.SuccessGetCodeCountryChange -> state.successGetCodeCountryState(change.model)

        is EmailOrPhoneChange.ErrorChange -> state.errorState(change.message)
    }
}
