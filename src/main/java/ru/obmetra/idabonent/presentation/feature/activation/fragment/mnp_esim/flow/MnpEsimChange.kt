package ru.obmetra.idabonent.presentation.feature.activation.fragment.mnp_esim.flow

/**
 * ErrorChange text becomes errorMessage in the view state.
 */
sealed class MnpEsimChange {
    object LoadingChange : MnpEsimChange()
    object SuccessMnpEsimChange : MnpEsimChange()
    data class ErrorChange(val message: String) : MnpEsimChange()
}
