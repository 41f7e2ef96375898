/*
 * Holds the phone-confirmation screen state and the copy-based transitions the reducer applies to
 * it; each transition sets isIdle to false, and fields it does not name keep their previous
 * values.
 */
package ru.obmetra.idabonent.presentation.feature.mnp.fragment.phone.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState

data class MnpConfirmPhoneViewState(
    val isIdle: Boolean = false,
    val isEmptyPhone: Boolean = false,
    val isAwaitConfirmPhone: Boolean = false,

    val phone: String? = null,
    val errorMessage: String? = null
) : DtkBaseState

// Transitions used by MnpConfirmPhoneReducer; each copies the state.

fun emptyPhoneConfirm(state: MnpConfirmPhoneViewState) = state.copy(
    isIdle = false,
    isAwaitConfirmPhone = false,
    isEmptyPhone = true
)

/**
 * Marks waiting without touching isEmptyPhone, phone or errorMessage.
 */
fun awaitConfirmPhone(state: MnpConfirmPhoneViewState) = state.copy(
    isIdle = false,
    isAwaitConfirmPhone = true
)

fun successConfirmPhone(state: MnpConfirmPhoneViewState, phone: String) = state.copy(
    isIdle = false,
    isAwaitConfirmPhone = false,
    phone = phone
)

/**
 * Ends the wait and records the message, while phone keeps whatever value it held before.
 */
fun errorConfirmPhone(state: MnpConfirmPhoneViewState, message: String) = state.copy(
    isIdle = false,
    isAwaitConfirmPhone = false,
    errorMessage = message
)
