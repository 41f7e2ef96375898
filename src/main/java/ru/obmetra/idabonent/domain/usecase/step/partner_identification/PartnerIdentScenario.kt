/*
 * Chooses the next partner-identification step from the output of the step that just finished. The
 * final-step check runs first. After that, the subclass of the output and flags on its model
 * decide the BaseStep. The flags are user.isConfirmUser and the flow's address-photo, address-text
 * and signature-screen switches. A confirmed user skips the document description and address
 * capture. Any output that no branch matches restarts at AGREEMENT.
 */
package ru.obmetra.idabonent.domain.usecase.step.partner_identification

import ru.obmetra.idabonent.domain.contract.usecase.Scenario
import ru.obmetra.idabonent.domain.contract.usecase.Step
import ru.obmetra.idabonent.domain.contract.usecase.StepOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStep
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData
import ru.obmetra.idabonent.domain.usecase.step.resolveFinalStepOrNull

class PartnerIdentScenario : Scenario {

    override fun reactOnStepCompletion(stepOut: StepOutData): Step {

        // If resolveFinalStepOrNull returns a step, that step is returned at once and no branch
        // below is consulted.
        stepOut.resolveFinalStepOrNull()?.let { return it }

        // The else branch also catches outputs that are not BaseStepOutData, and sends them to
        // AGREEMENT.
        return when (stepOut) {

            is BaseStepOutData.AddressRegistrationOutData -> {
                // The signature screen is optional: when the flow disables it, address entry goes
                // straight to ACCEPT_REGISTRATION.
                if (stepOut.model.flow.isEnabledSignatureScreen) {
                    BaseStep.SIGNATURE_USER
                } else {
                    BaseStep.ACCEPT_REGISTRATION
                }
            }

            is BaseStepOutData.ContractOutData -> BaseStep.SCAN_FACE
            is BaseStepOutData.DescRegistrationOutData -> BaseStep.PHOTO_DOCUMENT
            is BaseStepOutData.DescScanDocumentOutData -> BaseStep.SCAN_DOCUMENT
            is BaseStepOutData.PaymentOutData -> BaseStep.SIGNATURE_USER

            is BaseStepOutData.ResultScanDocumentOutData -> {
                val model = stepOut.model

                when {
                    // A confirmed user has no address to capture, so after the document result
                    // only signature or acceptance remains.
                    model.user.isConfirmUser -> {
                        val flow = model.flow

                        if (flow.isEnabledSignatureScreen) {
                            BaseStep.SIGNATURE_USER
                        } else {
                            BaseStep.ACCEPT_REGISTRATION
                        }
                    }

                    else -> {
                        val flow = model.flow

                        // The order of checks matters: with both address flags on, the photo
                        // branch wins and the user gets DESC_REGISTRATION_DOCUMENT, not text
                        // input.
                        when {
                            flow.isEnabledAddressPhoto -> BaseStep.DESC_REGISTRATION_DOCUMENT
                            flow.isEnabledAddressAsText -> BaseStep.INPUT_ADDRESS_DOCUMENT
                            flow.isEnabledSignatureScreen -> BaseStep.SIGNATURE_USER
                            else -> BaseStep.ACCEPT_REGISTRATION
                        }
                    }
                }
            }

            is BaseStepOutData.ScanDocumentOutData -> BaseStep.RESULT_SCAN_DOCUMENT
            is BaseStepOutData.ScanFaceOutData -> {
                when {
                    // A confirmed user skips the document description and scan and goes straight
                    // to the scan result.
                    stepOut.model.user.isConfirmUser -> BaseStep.RESULT_SCAN_DOCUMENT
                    else -> BaseStep.DESC_SCAN_DOCUMENT
                }
            }

            is BaseStepOutData.ScanRegistrationOutData -> {
                val photo = stepOut.photo

                val flow = stepOut.model.flow

                when {
                    // Text address input follows only when a registration photo exists. A null
                    // photo falls through to signature or acceptance even when text input is
                    // enabled.
                    photo != null && flow.isEnabledAddressAsText -> BaseStep.INPUT_ADDRESS_DOCUMENT
                    flow.isEnabledSignatureScreen -> BaseStep.SIGNATURE_USER
                    else -> BaseStep.ACCEPT_REGISTRATION
                }
            }

            is BaseStepOutData.SignatureUserOutData -> BaseStep.ACCEPT_REGISTRATION

            else -> BaseStep.AGREEMENT
        }
    }
}
