/*
 * Immutable screen state for a contact step: it holds contact data, an offer text with its loading
 * and empty flags, a validation flag, confirm progress, country codes and an error message. Each
 * transition returns a copy with isIdle set to false and only its own fields changed. All other
 * fields keep their earlier values, so flags set before a transition stay set after it.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contact.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.common.CodeCountryModel
import ru.obmetra.idabonent.domain.model.contact.ContactDataModel

data class ContactViewState(
    val isIdle: Boolean = false,
    val contactData: ContactDataModel? = null,
    val isLoadingOfferState: Boolean = false,
    val isEmptyOfferState: Boolean = false,
    val offer: String? = null,
    val isValidateContactState: Boolean = false,
    val isLoadingConfirmState: Boolean = false,
    val isSuccessConfirmState: Boolean = false,
    val codeCountries: List<CodeCountryModel>? = null,
    val errorMessage: String? = null
) : DtkBaseState {

    /**
     * Turns off the offer spinner but keeps any earlier offer text.
     */
    fun emptyOfferState() = copy(
        isIdle = false,
        isLoadingOfferState = false,
        isEmptyOfferState = true
    )

    /**
     * Clears both loading flags so no spinner stays on after a failure, and leaves the success
     * flags as they were.
     */
    fun errorState(message: String) = copy(
        isIdle = false,
        isLoadingOfferState = false,
        isLoadingConfirmState = false,
        errorMessage = message
    )

    /**
     * Has no loading flag for country codes; it only leaves the idle state.
     */
    fun loadingCodeCountryState() = copy(
        isIdle = false
    )

    fun loadingConfirmState() = copy(
        isIdle = false,
        isLoadingConfirmState = true
    )

    fun loadingOfferState() = copy(
        isIdle = false,
        isLoadingOfferState = true
    )

    fun successCodeCountryState(codeCountries: List<CodeCountryModel>) = copy(
        isIdle = false,
        codeCountries = codeCountries
    )

    fun successConfirmState() = copy(
        isIdle = false,
        isLoadingConfirmState = false,
        isSuccessConfirmState = true
    )

    fun successContactDataState(contactData: ContactDataModel) = copy(
        isIdle = false,
        contactData = contactData
    )

    /**
     * Leaves isEmptyOfferState unchanged, so an earlier empty result stays flagged.
     */
    fun successOfferState(offer: String) = copy(
        isIdle = false,
        isLoadingOfferState = false,
        offer = offer
    )

    /**
     * Stores the caller's validation result as given.
     */
    fun validateOfferState(isValidate: Boolean) = copy(
        isIdle = false,
        isValidateContactState = isValidate
    )
}
