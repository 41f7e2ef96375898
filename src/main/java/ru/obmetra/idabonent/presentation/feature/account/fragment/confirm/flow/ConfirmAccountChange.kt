/*
 * Results that drive state transitions: loading and success for confirming and for requesting a
 * code, plus an error carrying its message.
 */
package ru.obmetra.idabonent.presentation.feature.account.fragment.confirm.flow

sealed class ConfirmAccountChange {

    object LoadingConfirmChange : ConfirmAccountChange()
    object SuccessConfirmChange : ConfirmAccountChange()

    object LoadingRequestCodeChange : ConfirmAccountChange()
    object SuccessRequestCodeChange : ConfirmAccountChange()

    class ErrorChange(val message: String) : ConfirmAccountChange()

}
