/*
 * Immutable state for confirming a code and re-requesting it; each method returns a copy with
 * isIdle false and its own flags set, keeping every field it does not name.
 */
package ru.obmetra.idabonent.presentation.feature.mnp.fragment.code.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.mnp.MnpModel

/**
 * Both flows keep separate await and error flags but share errorMessage.
 */
data class MnpSendCodeViewState(
    val isIdle: Boolean = false,

    // Валидация
    val isEmptyPhoneInConfirmCode: Boolean = false,
    val isEmptyCodeInConfirmCode: Boolean = false,
    val isAwaitConfirmCode: Boolean = false,

    // Процесс смены номера
    val mnp: MnpModel? = null,

    // Валидация
    val isEmptyPhoneInRequestCode: Boolean = false,

    val isAwaitRequestCode: Boolean = false,
    val isSuccessRequestCode: Boolean = false,
    val isErrorConfirmCode: Boolean = false,
    val isErrorConfirmRequestCode: Boolean = false,
    val errorMessage: String = "",
) : DtkBaseState {

    // Confirm code
    fun emptyPhoneInConfirmCode() = copy(isIdle = false, isAwaitConfirmCode = false, isEmptyPhoneInConfirmCode = true)

    fun emptyCodeInConfirmCode() = copy(isIdle = false, isAwaitConfirmCode = false, isEmptyCodeInConfirmCode = true)

    fun awaitConfirmCode() = copy(isIdle = false, isAwaitConfirmCode = true)

    /**
     * Only mnp carries the confirmation result; empty and error flags set earlier are left
     * unchanged.
     */
    fun successConfirmCode(mnp: MnpModel) = copy(isIdle = false, isAwaitConfirmCode = false, mnp = mnp)

    /**
     * errorMessage is also written by errorRequestCode, so it holds the text from whichever flow
     * failed last.
     */
    fun errorConfirmCode(message: String) =
        copy(isIdle = false, isAwaitConfirmCode = false, isErrorConfirmCode = true, errorMessage = message)

    // Repeat request code
    fun emptyPhoneInRequestCode() = copy(isIdle = false, isAwaitRequestCode = false, isEmptyPhoneInRequestCode = true)

    fun awaitRequestCode() = copy(isIdle = false, isAwaitRequestCode = true)

    /**
     * Clears the waiting flag but leaves any earlier isErrorConfirmRequestCode in place.
     */
    fun successRequestCode() = copy(isIdle = false, isAwaitRequestCode = false, isSuccessRequestCode = true)

    fun errorRequestCode(message: String) =
        copy(isIdle = false, isAwaitRequestCode = false, isErrorConfirmRequestCode = true, errorMessage = message)
}
