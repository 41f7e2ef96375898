/*
 * Immutable screen state for the missing-data step: every transition returns a copy instead of
 * mutating. Each helper sets isIdle to false and changes only the fields given a literal or
 * argument; all others, errorMessage included, carry over from the previous state.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.additional_data.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.common.CodeCountryModel
import ru.obmetra.idabonent.domain.model.contact.ContactDataModel

/**
 * Defaults describe a blank screen with nothing loading, no fields and no error; contactData,
 * offer, isEmptyOfferState and codeCountries are only ever copied forward by the helpers here.
 */
data class MissingDataViewState(
    val isIdle: Boolean = false,
    val contactData: ContactDataModel? = null,
    val isLoadingState : Boolean = false,
    val isEmptyOfferState : Boolean = false,
    val offer : String? = null,
    val isValidateContactState : Boolean = false,
    val missingFieldsState: List<String>? = null,
    val isLoadingConfirmState : Boolean = false,
    val isSuccessConfirmState : Boolean = false,
    val codeCountries : List<CodeCountryModel>? = null,
    val errorMessage: String? = null
) : DtkBaseState {

    /**
     * Starts the field-list load; the flag stays true until listFieldsState or errorState clears
     * it, since successConfirmState leaves it alone.
     */
    fun loadingOfferState() : MissingDataViewState = copy (
        isIdle = false,
        contactData = contactData,
        isLoadingState = true,
        isEmptyOfferState =isEmptyOfferState,
        offer = offer,
        isValidateContactState = isValidateContactState,
        missingFieldsState = missingFieldsState,
        isLoadingConfirmState = isLoadingConfirmState,
        isSuccessConfirmState = isSuccessConfirmState,
        codeCountries = codeCountries,
        errorMessage = errorMessage
    )

    /**
     * Marks confirmation as running; only successConfirmState or errorState set
     * isLoadingConfirmState back to false.
     */
    fun loadingConfirmState() : MissingDataViewState = copy (
        isIdle = false,
        contactData = contactData,
        isLoadingState = isLoadingState,
        isEmptyOfferState =isEmptyOfferState,
        offer = offer,
        isValidateContactState = isValidateContactState,
        missingFieldsState = missingFieldsState,
        isLoadingConfirmState = true,
        isSuccessConfirmState = isSuccessConfirmState,
        codeCountries = codeCountries,
        errorMessage = errorMessage
    )

    /**
     * Stores the verdict as given, for example true from ValidateContactChange and false from
     * NonValidateContactChange; loading flags are untouched.
     */
    fun validateOfferState(isValidate : Boolean) : MissingDataViewState = copy(
        isIdle = false,
        contactData = contactData,
        isLoadingState = isLoadingState,
        isEmptyOfferState =isEmptyOfferState,
        offer = offer,
        isValidateContactState = isValidate,
        missingFieldsState = missingFieldsState,
        isLoadingConfirmState = isLoadingConfirmState,
        isSuccessConfirmState = isSuccessConfirmState,
        codeCountries = codeCountries,
        errorMessage = errorMessage
    )

    /**
     * Replaces the whole field list and ends the field loading; an empty list is stored as empty,
     * which differs from the null default.
     */
    fun listFieldsState(missingFields : List<String>) : MissingDataViewState = copy(
        isIdle = false,
        contactData = contactData,
        isLoadingState = false,
        isEmptyOfferState =isEmptyOfferState,
        offer = offer,
        isValidateContactState = isValidateContactState,
        missingFieldsState = missingFields,
        isLoadingConfirmState = isLoadingConfirmState,
        isSuccessConfirmState = isSuccessConfirmState,
        codeCountries = codeCountries,
        errorMessage = errorMessage
    )

    /**
     * Ends the confirm loading and raises success, but leaves isLoadingState as it was, so a field
     * load still running stays shown.
     */
    fun successConfirmState() : MissingDataViewState = copy(
        isIdle = false,
        contactData = contactData,
        isLoadingState = isLoadingState,
        isEmptyOfferState =isEmptyOfferState,
        offer = offer,
        isValidateContactState = isValidateContactState,
        missingFieldsState = missingFieldsState,
        isLoadingConfirmState = false,
        isSuccessConfirmState = true,
        codeCountries = codeCountries,
        errorMessage = errorMessage
    )

    /**
     * Clears both loading flags whichever request failed, keeps missingFieldsState so a list
     * already shown survives, and replaces any earlier message.
     */
    fun errorState(message: String) : MissingDataViewState = copy(
        isIdle = false,
        contactData = contactData,
        isLoadingState = false,
        isEmptyOfferState =isEmptyOfferState,
        offer = offer,
        isValidateContactState = isValidateContactState,
        missingFieldsState = missingFieldsState,
        isLoadingConfirmState = false,
        isSuccessConfirmState = isSuccessConfirmState,
        codeCountries = codeCountries,
        errorMessage = message
    )
}
