/*
 * Changes fed to DataForSmevReducer: loading, success, a validation result for the continue
 * button, and an error with a message.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.data.flow

sealed class DataForSmevChange {
    object LoadingChange : DataForSmevChange()
    object SuccessChange : DataForSmevChange()
    data class ValidationChange(val isValid: Boolean) : DataForSmevChange()
    class ErrorChange(val message: String) : DataForSmevChange()
}
