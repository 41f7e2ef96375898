/*
 * Enables or disables the ready and erase buttons together from one status, so both always share
 * the same state.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.signature.user

import ru.obmetra.idabonent.databinding.StepSignatureLayoutBinding

class SignatureButtonsEnabler(private val binding: StepSignatureLayoutBinding) :
    (Boolean) -> Unit {

    override fun invoke(status: Boolean) {
        binding.signatureReadyView.isEnabled = status
        binding.signatureEraseView.isEnabled = status
    }
}
