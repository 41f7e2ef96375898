/*
 * Decides which step follows a completed step in the seller-of-representer identification flow.
 * `reactOnStepCompletion` first asks the step output for a final step, and otherwise matches the
 * output's runtime type in order and reads the flow flags carried in its activation model. The
 * main path runs company choice, then contact input, SMS code, document scan, optional address
 * steps, then contract, options, signature, and finally payment or registration acceptance. Each
 * optional screen is tried in a fixed priority, and when none is enabled every branch falls
 * through to `changeScenarioAfterSignature`.
 */
package ru.obmetra.idabonent.domain.usecase.step.sellerofrepresenter_identification

import ru.obmetra.idabonent.domain.contract.usecase.Scenario
import ru.obmetra.idabonent.domain.contract.usecase.Step
import ru.obmetra.idabonent.domain.contract.usecase.StepOutData
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.usecase.step.BaseStep
import ru.obmetra.idabonent.domain.usecase.step.BaseStep.*
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.*
import ru.obmetra.idabonent.domain.usecase.step.resolveFinalStepOrNull

class SellerOfRepresenterIdentScenario : Scenario {

    companion object {

        /**
         * Shared tail of the flow: returns PAYMENT when the payment screen is enabled, otherwise
         * ACCEPT_REGISTRATION; every branch uses it once no contract, options or signature screen
         * remains.
         */
        private fun changeScenarioAfterSignature(
            model: ActivationModel.FlowModel
        ): Step {
            return if (model.isEnabledPaymentScreen) {
                BaseStep.PAYMENT
            } else {
                BaseStep.ACCEPT_REGISTRATION
            }
        }
    }

    /**
     * The `is` checks run top to bottom and the first match returns, so each output type maps to
     * exactly one branch below.
     */
    override fun reactOnStepCompletion(stepOut: StepOutData): Step {

        // A final step, if the step output resolves to one, wins over the scenario
        stepOut.resolveFinalStepOrNull()?.let { return it }

        when {
            stepOut is CompanyOutData -> {
                return INPUT_E_MAIL_OR_PHONE
            }

            stepOut is InputEmailOrPhoneOutData -> {
                return SMS_CODE
            }

            // In this scenario a confirmed SMS code leads directly to the document scan
            // description; no tariff, agreement or face-scan step is chosen here.
            stepOut is SmsCodeOutData -> {
                return DESC_SCAN_DOCUMENT
            }

            // An agreement output sends the user back to contact input rather than forward.
            stepOut is AgreementOutData -> {
                return INPUT_E_MAIL_OR_PHONE
            }

            stepOut is ScanFaceOutData -> {
                // A user already confirmed skips the document scan and goes straight to its result
                // step.
                return if (stepOut.model.user.isConfirmUser) {

                    RESULT_SCAN_DOCUMENT

                } else {

                    DESC_SCAN_DOCUMENT
                }
            }

            stepOut is DescScanDocumentOutData -> {

                // The model and its flow may be null here; the `== true` check treats a null as a
                // disabled contract screen, which gives SCAN_DOCUMENT.
                return if (stepOut.model?.flow?.isEnabledContractScreen == true) {

                    CONTRACT

                } else {

                    SCAN_DOCUMENT
                }
            }

            stepOut is ScanDocumentOutData -> {
                return RESULT_SCAN_DOCUMENT
            }

            stepOut is ResultScanDocumentOutData -> {

                with(stepOut.model) activation@{

                    with(this.flow) {

                        // Confirmed users never see the address steps; the screens are tried in
                        // priority contract, options, signature, then the shared tail, e.g.
                        // contract off and options on gives COMPLIANCE.
                        return if (this@activation.user.isConfirmUser) {

                            when {
                                isEnabledContractScreen -> {

                                    CONTRACT
                                }

                                isEnabledOptionsScreen -> {

                                    COMPLIANCE
                                }

                                isEnabledSignatureScreen -> {

                                    SIGNATURE_USER
                                }

                                else -> {

                                    changeScenarioAfterSignature(this)
                                }
                            }

                        } else {

                            // Unconfirmed users get the address steps first; when both address
                            // photo and address text are enabled the photo wins, and the text step
                            // is reached later from the ScanRegistrationOutData branch.
                            when {
                                isEnabledAddressPhoto -> {

                                    DESC_REGISTRATION_DOCUMENT
                                }

                                isEnabledAddressAsText -> {

                                    INPUT_ADDRESS_DOCUMENT
                                }

                                isEnabledContractScreen -> {

                                    CONTRACT
                                }

                                isEnabledOptionsScreen -> {

                                    COMPLIANCE
                                }

                                isEnabledSignatureScreen -> {

                                    SIGNATURE_USER
                                }

                                else -> {

                                    changeScenarioAfterSignature(this)
                                }
                            }
                        }
                    }
                }
            }

            stepOut is DescRegistrationOutData -> {
                return PHOTO_DOCUMENT
            }

            stepOut is ScanRegistrationOutData -> {

                with(stepOut.model.flow) {

                    return when {
                        // Address text input follows only when a photo was actually taken; with a
                        // null photo it is skipped even if enabled, and the contract, options,
                        // signature chain takes over.
                        stepOut.photo != null && isEnabledAddressAsText -> {

                            INPUT_ADDRESS_DOCUMENT
                        }

                        isEnabledContractScreen -> {

                            CONTRACT
                        }

                        isEnabledOptionsScreen -> {

                            COMPLIANCE
                        }

                        isEnabledSignatureScreen -> {

                            SIGNATURE_USER
                        }

                        else -> {

                            changeScenarioAfterSignature(this)
                        }
                    }
                }
            }

            stepOut is AddressRegistrationOutData -> {

                // After address text entry the address steps are done, so the chain resumes at the
                // contract screen.
                with(stepOut.model.flow) {

                    return when {
                        isEnabledContractScreen -> {

                            CONTRACT
                        }

                        isEnabledOptionsScreen -> {

                            COMPLIANCE
                        }

                        isEnabledSignatureScreen -> {

                            SIGNATURE_USER
                        }

                        else -> {

                            changeScenarioAfterSignature(this)
                        }
                    }
                }
            }

            stepOut is ContractOutData -> {

                // Contract is complete, so only options, signature and the shared tail remain to
                // be tried.
                with(stepOut.model.flow) {

                    return when {
                        isEnabledOptionsScreen -> {

                            COMPLIANCE
                        }

                        isEnabledSignatureScreen -> {

                            SIGNATURE_USER
                        }

                        else -> {

                            changeScenarioAfterSignature(this)
                        }
                    }
                }
            }

            stepOut is ComplianceOutData -> {

                // This output reaches its activation model through `param` rather than directly.
                with(stepOut.param.model.flow) {

                    return when {
                        isEnabledSignatureScreen -> {

                            SIGNATURE_USER
                        }

                        else -> {

                            changeScenarioAfterSignature(this)
                        }
                    }
                }
            }

            stepOut is SignatureUserOutData -> {

                // With the signature done, only the payment or acceptance tail is left.
                return changeScenarioAfterSignature(
                    model = stepOut.model.flow
                )
            }

            else -> {

                // Any output type not matched above, including one whose final step resolved to
                // null, restarts the flow at company choice.
                return CHOOSE_COMPANY
            }
        }
    }
}
