/*
 * Lists the results the reducer turns into state: three outcomes for loading the description and
 * agreement text, and four for sending the signature, one of which is an empty signature.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.signature.user.flow

sealed class ConfirmSignatureChange {

    object LoadingContentChange : ConfirmSignatureChange()

    data class SuccessContentChange(
        val description: String,
        val agreement: String,
    ) : ConfirmSignatureChange()

    data class ErrorContentChange(
        val message: String
    ) : ConfirmSignatureChange()


    object LoadingSignatureChange : ConfirmSignatureChange()

    object EmptySignatureChange : ConfirmSignatureChange()

    object SuccessSignatureChange : ConfirmSignatureChange()

    data class ErrorSignatureChange(
        val message: String
    ) : ConfirmSignatureChange()
}
