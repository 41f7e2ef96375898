/*
 * Results fed to GosKeySignatureReducer, each mapped to one state transition; ErrorChange carries
 * the message text.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.goskey_signature.flow

sealed class GosKeySignatureChange {

    object LoadingChange : GosKeySignatureChange()

    data class ErrorChange(val message: String) : GosKeySignatureChange()

    object CompleteStepChange : GosKeySignatureChange()

    object DontCompleteStepChange : GosKeySignatureChange()

}
