/*
 * Results the view model produces for the reducer, which turns each into a new view state.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.agreement.flow

sealed class AgreementChange {
    object LoadingChange : AgreementChange()
    object CompletedStepChange : AgreementChange()
    data class ErrorChange(val message: String) : AgreementChange()
    data class SuccessAgreementAndTitleChange(val title: String, val agreement: String) : AgreementChange()
    data class SuccessAgreementChange(val agreement: String) : AgreementChange()
}
