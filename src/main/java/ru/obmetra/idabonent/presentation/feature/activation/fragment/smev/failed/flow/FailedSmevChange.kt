/*
 * Changes that FailedSmevReducer turns into the next state: loading, an error with its message, or
 * success.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.failed.flow

sealed class FailedSmevChange {

    object LoadingChange : FailedSmevChange()
    class ErrorChange(val message: String) : FailedSmevChange()
    object SuccessChange : FailedSmevChange()
}
