/*
 * Immutable screen state; each transition returns a copy that changes a few flags and carries all
 * others over from the previous state.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.imei.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState

data class EntryImeiViewState(
    val isIdle: Boolean = false,
    val isLoadingImeiRegistrationState: Boolean = false,
    val isSuccessImeiRegistrationState: Boolean = false,
    val isSuccessValidation: Boolean = false,
    val isUnsuccessfulValidation: Boolean = false,
    val errorMessage: String? = null
) : DtkBaseState {

    /**
     * Neither the success nor the error transition clears this flag, so it stays true once set.
     */
    fun loadingDataRegistrationState(): EntryImeiViewState = copy(
        isLoadingImeiRegistrationState = true,
        isIdle = false,
    )

    fun successDataRegistrationState(): EntryImeiViewState = copy(
        isSuccessImeiRegistrationState = true,
        isIdle = false,
    )

    /**
     * The validation flags are kept, so the fragment shows the message only when
     * isSuccessValidation is false.
     */
    fun errorDataImeiState(message: String): EntryImeiViewState = copy(
        errorMessage = message,
        isSuccessImeiRegistrationState = false,
        isIdle = false,
    )

    /**
     * After this call exactly one validation flag is true; both are false only in the default
     * state.
     */
    fun validateImei(isSuccessValidation: Boolean): EntryImeiViewState = copy(
        isSuccessValidation = isSuccessValidation,
        isUnsuccessfulValidation = !isSuccessValidation,
        isIdle = false,
    )

}
