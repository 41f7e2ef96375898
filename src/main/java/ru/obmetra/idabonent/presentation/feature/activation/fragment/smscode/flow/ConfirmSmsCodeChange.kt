/*
 * Results that ConfirmSmsCodeReducer turns into view state; only GetPhoneChange and ErrorChange
 * carry a value, and every variant is matched there.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.smscode.flow

sealed class ConfirmSmsCodeChange {

    object LoadingSmsCodeChange : ConfirmSmsCodeChange()

    object EmptySmsCodeChange : ConfirmSmsCodeChange()

    class GetPhoneChange(val phone: String) : ConfirmSmsCodeChange()

    object SuccessSmsCodeChange : ConfirmSmsCodeChange()

    object LoadingRequestCodeChange : ConfirmSmsCodeChange()

    object SuccessRequestCodeChange : ConfirmSmsCodeChange()

    data class ErrorChange(val message: String) : ConfirmSmsCodeChange()
}
