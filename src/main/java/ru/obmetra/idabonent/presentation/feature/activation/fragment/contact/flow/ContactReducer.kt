/*
 * Folds each ContactChange into a new ContactViewState by calling the matching state method;
 * because ContactChange is sealed, the when has no else branch and adding a subclass forces a new
 * branch here.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contact.flow

/**
 * Reducer экрана подключения.
 *
 */
class ContactReducer : (ContactViewState, ContactChange) -> ContactViewState {

    /**
     * Both validation outcomes share one method with a flag: ValidateContactChange passes true and
     * NonValidateContactChange passes false; changes with a payload pass their model, body or
     * message through unchanged.
     */
    override fun invoke(state: ContactViewState, change: ContactChange): ContactViewState =
        when (change) {
            is ContactChange.LoadContactDataChange -> state.successContactDataState(change.model)
            is ContactChange.LoadOfferChange -> state.loadingOfferState()
            is ContactChange.EmptyOfferChange -> state.emptyOfferState()
            is ContactChange.SuccessOfferChange -> state.successOfferState(change.body)
            is ContactChange.ValidateContactChange -> state.validateOfferState(true)
            is ContactChange.NonValidateContactChange -> state.validateOfferState(false)
            is ContactChange.LoadConfirmChange -> state.loadingConfirmState()
            is ContactChange.SuccessConfirmChange -> state.successConfirmState()
            is ContactChange.LoadingCodeCountryChange -> state.loadingCodeCountryState()
            is ContactChange.SuccessCodeCountryChange -> state.successCodeCountryState(change.model)
            is ContactChange.ErrorChange -> state.errorState(change.message)
        }
}
