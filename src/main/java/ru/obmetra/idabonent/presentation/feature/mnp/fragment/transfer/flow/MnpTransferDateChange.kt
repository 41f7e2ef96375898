/*
 * Lists the changes that MnpTransferDateReducer maps onto the view state, each handled by its own
 * transition function.
 */
package ru.obmetra.idabonent.presentation.feature.mnp.fragment.transfer.flow

/**
 * Change для экрана одобрения даты переноса
 */
sealed class MnpTransferDateChange {
    object EmptyDateChange : MnpTransferDateChange()
    object AwaitDateChange : MnpTransferDateChange()
    object SuccessDateChange : MnpTransferDateChange()
    /**
     * The reducer stores this message as errorMessage.
     */
    data class ErrorDateChange(val message: String) : MnpTransferDateChange()
}
