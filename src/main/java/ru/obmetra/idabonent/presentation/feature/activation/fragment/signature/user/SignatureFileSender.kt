/*
 * Wraps the signature view's file result in a send-confirm action for the fragment's view model,
 * passing a null file through unchanged.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.signature.user

import java.io.File
import ru.obmetra.idabonent.presentation.feature.activation.fragment.signature.user.flow.ConfirmSignatureAction

class SignatureFileSender(private val fragment: StepUserSignatureFragment) : (File?) -> Unit {

    override fun invoke(file: File?) {
        fragment.viewModel.dispatch(ConfirmSignatureAction.SendConfirmSignatureAction(file))
    }
}
