/*
 * Immutable screen state. Each transition method returns a copy that clears isIdle and sets only
 * the fields it names, so every other field keeps its previous value.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.smscode.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState

/**
 * Every default is false or null, so a new instance shows no loading, success, phone or error.
 */
data class ConfirmSmsCodeViewState(
    val isIdle: Boolean = false,
    val isLoadingSmsCodeState: Boolean = false,
    val isEmptySmsCodeState: Boolean = false,
    val phone: String? = null,
    val isSuccessSmsCodeState: Boolean = false,
    val isLoadingRequestCodeState: Boolean = false,
    val isSuccessRequestCodeState: Boolean = false,
    val errorMessage: String? = null,
) : DtkBaseState {

    fun loadingSmsCodeState(): ConfirmSmsCodeViewState {
        return copy(
            isIdle = false,
            isLoadingSmsCodeState = true,
        )
    }

    /**
     * isLoadingSmsCodeState is not touched and keeps whatever value it had.
     */
    fun emptySmsCodeState(): ConfirmSmsCodeViewState {
        return copy(
            isIdle = false,
            isEmptySmsCodeState = true,
        )
    }

    fun getPhoneState(phone: String): ConfirmSmsCodeViewState {
        return copy(
            isIdle = false,
            isLoadingSmsCodeState = false,
            phone = phone,
        )
    }

    /**
     * Ends SMS loading, and a phone set earlier by getPhoneState carries over.
     */
    fun successSmsCodeState(): ConfirmSmsCodeViewState {
        return copy(
            isIdle = false,
            isLoadingSmsCodeState = false,
            isSuccessSmsCodeState = true,
        )
    }

    fun loadingRequestCodeState(): ConfirmSmsCodeViewState {
        return copy(
            isIdle = false,
            isLoadingRequestCodeState = true,
        )
    }

    fun successRequestCodeState(): ConfirmSmsCodeViewState {
        return copy(
            isIdle = false,
            isLoadingRequestCodeState = false,
            isSuccessRequestCodeState = true,
        )
    }


    /**
     * Clears both loading flags but keeps success flags and phone; after successRequestCodeState
     * then errorState("x"), isSuccessRequestCodeState stays true beside errorMessage "x".
     */
    fun errorState(message: String): ConfirmSmsCodeViewState {
        return copy(
            isIdle = false,
            isLoadingSmsCodeState = false,
            isLoadingRequestCodeState = false,
            errorMessage = message,
        )
    }
}
