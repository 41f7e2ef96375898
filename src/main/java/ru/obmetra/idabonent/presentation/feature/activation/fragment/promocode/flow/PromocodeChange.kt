/*
 * Lists the outcomes the reducer turns into new view states; only the error case carries data, its
 * message.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.promocode.flow

sealed class PromocodeChange {
    object EmptyCodeChange : PromocodeChange()
    object LoadingConfirmChange : PromocodeChange()
    object SuccessConfirmChange : PromocodeChange()
    data class ErrorChange(val message: String) : PromocodeChange()
}
