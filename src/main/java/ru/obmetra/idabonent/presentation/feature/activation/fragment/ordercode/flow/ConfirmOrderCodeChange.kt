/*
 * Lists the results the reducer folds into view state: loading, success or error for the
 * partner-name request, and loading, empty, success or error for code submission.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.ordercode.flow

sealed class ConfirmOrderCodeChange {
    object LoadingPartnerNameChange : ConfirmOrderCodeChange()
    data class SuccessPartnerNameChange(val name: String) : ConfirmOrderCodeChange()
    data class ErrorPartnerNameChange(val message: String) : ConfirmOrderCodeChange()
    object LoadingConfirmOrderCodeChange : ConfirmOrderCodeChange()
    object EmptyConfirmOrderCodeChange : ConfirmOrderCodeChange()
    object SuccessConfirmOrderChange : ConfirmOrderCodeChange()
    data class ErrorConfirmOrderCodeChange(val message: String) : ConfirmOrderCodeChange()
}
