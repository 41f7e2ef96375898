/*
 * Results from the view model that the reducer folds into the waiting screen's state.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.waiting.flow

sealed class WaitingSmevChange {
    object SuccessChange : WaitingSmevChange()
    object LoadingChange : WaitingSmevChange()
    class ErrorChange(val message: String) :
        WaitingSmevChange()
}
