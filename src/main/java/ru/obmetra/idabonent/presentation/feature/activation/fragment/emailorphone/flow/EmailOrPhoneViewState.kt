/*
 * Holds the immutable screen state. Every transition returns a copy that changes only the named
 * fields and keeps the rest from the previous state. Each transition sets isIdle to false, and
 * nothing here sets it back to true.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.activation.EmailOrPhoneModel
import ru.obmetra.idabonent.domain.model.common.CodeCountryModel

data class EmailOrPhoneViewState(

    val isIdle: Boolean = false,

    val model: EmailOrPhoneModel? = null,

    val isLoadingCreateActivationState : Boolean = false,

    val isSuccessCreateActivationState: Boolean = false,

    val isLoadingGetCodeCountryState: Boolean = false,

    val isValidateContactState: Boolean = false,

    val codeCountryList: List<CodeCountryModel>? = null,

    val errorMessage: String? = null

): DtkBaseState {

    /**
     * Only raises the flag, which stays true until successCreateActivationState or errorState
     * clears it.
     */
    fun loadingCreateActivationState() : EmailOrPhoneViewState = copy(
        isIdle = false,
        isLoadingCreateActivationState = true
    )

    fun successContactDataState(model: EmailOrPhoneModel): EmailOrPhoneViewState = copy(
        isIdle = false,
        model = model
    )

    fun successCreateActivationState(): EmailOrPhoneViewState = copy(
        isIdle = false,
        isLoadingCreateActivationState = false,
        isSuccessCreateActivationState = true
    )

    fun loadingGetCodeCountryState(): EmailOrPhoneViewState = copy(
        isIdle = false,
        isLoadingGetCodeCountryState = true
    )

    /**
     * The reducer calls this with true or false, replacing any earlier result.
     */
    fun validateOfferState(isValidate: Boolean): EmailOrPhoneViewState = copy(
        isIdle = false,
        isValidateContactState = isValidate
    )

    fun successGetCodeCountryState(model: List<CodeCountryModel>): EmailOrPhoneViewState = copy(
        isIdle = false,
        isLoadingGetCodeCountryState = false,
        codeCountryList = model
    )

    /**
     * Clears both loading flags so no loading indicator stays on after a failure, but keeps model,
     * codeCountryList and the success flag. No other transition here clears errorMessage, so it
     * stays set through later changes.
     */
    fun errorState(message: String) : EmailOrPhoneViewState = copy(
        isIdle = false,
        isLoadingCreateActivationState = false,
        isLoadingGetCodeCountryState = false,
        errorMessage = message
    )
}
