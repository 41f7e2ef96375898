/*
 * Decides which identification step follows a finished one by matching the type of the completed
 * step's output and reading flags on the activation model's flow and user. The shared helper
 * resolveFinalStepOrNull is asked first, and the type-based table runs only when it returns null.
 * Most branches fall through the same optional chain of contract, compliance and signature
 * screens. That chain ends in changeScenarioAfterSignature, which picks payment or registration
 * acceptance. The class holds no state, so the result depends only on the output passed in.
 */
package ru.obmetra.idabonent.domain.usecase.step.identification

import ru.obmetra.idabonent.domain.contract.usecase.Scenario
import ru.obmetra.idabonent.domain.contract.usecase.Step
import ru.obmetra.idabonent.domain.contract.usecase.StepOutData
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.usecase.step.BaseStep
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.AddressRegistrationOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.AgreementOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.CompanyOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.ComplianceOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.ContractOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.DescRegistrationOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.DescScanDocumentOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.InputEmailOrPhoneOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.PaymentOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.ResultScanDocumentOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.ScanDocumentOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.ScanFaceOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.ScanRegistrationOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.SelectIdentificationOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.SignatureUserOutData
import ru.obmetra.idabonent.domain.usecase.step.resolveFinalStepOrNull

/**
 * ### Входной сценарий идентификации
 */
internal class IdentScenario: Scenario {

    /**
     * A non-null result from resolveFinalStepOrNull overrides everything below. Otherwise the
     * first matching output type wins.
     */
    override fun reactOnStepCompletion(stepOut: StepOutData): Step = stepOut.resolveFinalStepOrNull() ?: when {
        stepOut is CompanyOutData -> BaseStep.INPUT_E_MAIL_OR_PHONE
        stepOut is InputEmailOrPhoneOutData -> {
            when {
                // Agreement takes priority here. When it is enabled, the identification choice is
                // deferred to the AgreementOutData branch, which applies the same three-flag test.
                stepOut.model.flow.isEnabledUserAgreement -> BaseStep.AGREEMENT
                // If any one of the three auth flags is set, the user chooses an identification
                // method. With none set, face scanning is the only route.
                stepOut.model.flow.isEnabledGosuslugiAuth ||
                stepOut.model.flow.isEnabledSberAuth ||
                stepOut.model.flow.isEnabledMobileAuth -> BaseStep.SELECT_IDENTIFICATION
                else -> BaseStep.SCAN_FACE
            }
        }
        stepOut is AgreementOutData -> {
            when {
                stepOut.model.flow.isEnabledGosuslugiAuth ||
                stepOut.model.flow.isEnabledSberAuth ||
                stepOut.model.flow.isEnabledMobileAuth -> BaseStep.SELECT_IDENTIFICATION
                else -> BaseStep.SCAN_FACE
            }
        }
        stepOut is SelectIdentificationOutData -> {
            when {
                // A null model on SelectIdentificationOutData sends the user to face scanning
                // instead of the selected method's screens.
                stepOut.model == null -> BaseStep.SCAN_FACE
                else -> {
                    // The !! reads below depend on the null case having been handled just above.
                    when {
                        // The Gosuslugi path skips MISSING_DATA and can reach SIGNATURE_USER. The
                        // other path also goes to the signature screen when it is enabled.
                        stepOut.model!!.flow.isFromGosuslugi -> {
                            when {
                                stepOut.model!!.flow.isEnabledContractScreen -> BaseStep.CONTRACT
                                stepOut.model!!.flow.isEnabledOptionsScreen -> BaseStep.COMPLIANCE
                                stepOut.model!!.flow.isEnabledSignatureScreen -> BaseStep.SIGNATURE_USER
                                else -> changeScenarioAfterSignature(stepOut.model!!.flow)
                            }
                        }
                        else -> {
                            when {
                                // Extra data outranks every optional screen. For example, with
                                // isRequiredExtraData and isEnabledContractScreen both true, this
                                // returns MISSING_DATA, not CONTRACT.
                                stepOut.model!!.flow.isRequiredExtraData -> BaseStep.MISSING_DATA
                                stepOut.model!!.flow.isEnabledContractScreen -> BaseStep.CONTRACT
                                stepOut.model!!.flow.isEnabledOptionsScreen -> BaseStep.COMPLIANCE
                                stepOut.model!!.flow.isEnabledSignatureScreen -> BaseStep.SIGNATURE_USER
                                else -> changeScenarioAfterSignature(stepOut.model!!.flow)
                            }
                        }
                    }
                }
            }
        }
        stepOut is ScanFaceOutData -> {
            when {
                // A confirmed user skips the document, address, contract, compliance and signature
                // steps after the face scan. Such a user goes straight to payment or acceptance.
                stepOut.model.user.isConfirmUser -> changeScenarioAfterSignature(stepOut.model.flow)
                else -> BaseStep.DESC_SCAN_DOCUMENT
            }
        }
        stepOut is DescScanDocumentOutData -> {
            when {
                // A null model or null flow compares unequal to true, so the result is
                // SCAN_DOCUMENT. Only an explicit true jumps to CONTRACT and skips the document
                // scan.
                stepOut.model?.flow?.isEnabledContractScreen == true -> BaseStep.CONTRACT
                else -> BaseStep.SCAN_DOCUMENT
            }
        }
        // No flags are consulted here: document scanning always moves on to its result screen.
        stepOut is ScanDocumentOutData -> BaseStep.RESULT_SCAN_DOCUMENT
        stepOut is ResultScanDocumentOutData -> {
            when {
                // For a confirmed user the address steps are skipped and only the optional screen
                // chain remains.
                stepOut.model.user.isConfirmUser -> {
                    when {
                        stepOut.model.flow.isEnabledContractScreen -> BaseStep.CONTRACT
                        stepOut.model.flow.isEnabledOptionsScreen -> BaseStep.COMPLIANCE
                        stepOut.model.flow.isEnabledSignatureScreen -> BaseStep.SIGNATURE_USER
                        else -> changeScenarioAfterSignature(stepOut.model.flow)
                    }
                }
                else -> {
                    when {
                        // Address by photo beats typed address. If both are enabled, the photo
                        // path is taken here, and the text input can still follow from the
                        // ScanRegistrationOutData branch.
                        stepOut.model.flow.isEnabledAddressPhoto -> BaseStep.DESC_REGISTRATION_DOCUMENT
                        stepOut.model.flow.isEnabledAddressAsText -> BaseStep.INPUT_ADDRESS_DOCUMENT
                        stepOut.model.flow.isEnabledContractScreen -> BaseStep.CONTRACT
                        stepOut.model.flow.isEnabledOptionsScreen -> BaseStep.COMPLIANCE
                        stepOut.model.flow.isEnabledSignatureScreen -> BaseStep.SIGNATURE_USER
                        else -> changeScenarioAfterSignature(stepOut.model.flow)
                    }
                }
            }
        }
        stepOut is DescRegistrationOutData -> BaseStep.PHOTO_DOCUMENT
        stepOut is ScanRegistrationOutData -> {
            val photo = stepOut.photo
            val model = stepOut.model
            when {
                // Text address input follows only when a photo was actually returned and the text
                // option is enabled. With a null photo the step goes to the optional screen chain
                // even if isEnabledAddressAsText is set.
                photo != null && model.flow.isEnabledAddressAsText -> BaseStep.INPUT_ADDRESS_DOCUMENT
                model.flow.isEnabledContractScreen -> BaseStep.CONTRACT
                model.flow.isEnabledOptionsScreen -> BaseStep.COMPLIANCE
                model.flow.isEnabledSignatureScreen -> BaseStep.SIGNATURE_USER
                else -> changeScenarioAfterSignature(model.flow)
            }
        }
        stepOut is AddressRegistrationOutData -> {
            when {
                stepOut.model.flow.isEnabledContractScreen -> BaseStep.CONTRACT
                stepOut.model.flow.isEnabledOptionsScreen -> BaseStep.COMPLIANCE
                stepOut.model.flow.isEnabledSignatureScreen -> BaseStep.SIGNATURE_USER
                else -> changeScenarioAfterSignature(stepOut.model.flow)
            }
        }
        // Each later screen checks only the screens after it in the chain, so no screen routes
        // back to itself or to an earlier one.
        stepOut is ContractOutData -> {
            when {
                stepOut.model.flow.isEnabledOptionsScreen -> BaseStep.COMPLIANCE
                stepOut.model.flow.isEnabledSignatureScreen -> BaseStep.SIGNATURE_USER
                else -> changeScenarioAfterSignature(stepOut.model.flow)
            }
        }
        stepOut is ComplianceOutData -> {
            when {
                // This output reaches the model through param rather than directly.
                stepOut.param.model.flow.isEnabledSignatureScreen -> BaseStep.SIGNATURE_USER
                else -> changeScenarioAfterSignature(stepOut.param.model.flow)
            }
        }
        // Signature is the last optional screen, so only the payment flag is checked after it.
        stepOut is SignatureUserOutData -> changeScenarioAfterSignature(stepOut.model.flow)
        // Payment leads to acceptance. Any output type not matched above falls to the else branch
        // and yields CHOOSE_COMPANY.
        stepOut is PaymentOutData -> BaseStep.ACCEPT_REGISTRATION
        else -> BaseStep.CHOOSE_COMPANY
    }

    /**
     * Final decision shared by the branches that reach the end of the chain. For example,
     * isEnabledPaymentScreen = false gives ACCEPT_REGISTRATION, and true gives PAYMENT.
     */
    private fun changeScenarioAfterSignature(flow: ActivationModel.FlowModel) = when (
        flow.isEnabledPaymentScreen) {
        true -> BaseStep.PAYMENT
        else -> BaseStep.ACCEPT_REGISTRATION
    }
}
