/*
 * Decides which step follows a completed step in the service flow. `reactOnStepCompletion` first
 * asks the step output for a final step, then matches the output's runtime type in order, reading
 * flow flags from the activation model. The path runs contact data, SMS code, optional tariff and
 * agreement, face scan, document scan, optional address steps, contract and options, then
 * signature, payment and registration acceptance. Unlike the seller scenario, the signature step
 * has no enabling flag here and is reached whenever contract and options are off; any unmatched
 * output returns to CONTACT_DATA.
 */
package ru.obmetra.idabonent.domain.usecase.step.service

import ru.obmetra.idabonent.domain.contract.usecase.Scenario
import ru.obmetra.idabonent.domain.contract.usecase.Step
import ru.obmetra.idabonent.domain.contract.usecase.StepOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseStep.*
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.*
import ru.obmetra.idabonent.domain.usecase.step.resolveFinalStepOrNull

class ServiceScenario : Scenario {

    /**
     * The first matching `is` check returns, so the order of branches decides which one handles an
     * output type.
     */
    override fun reactOnStepCompletion(stepOut: StepOutData): Step {

        // A final step, if the step output resolves to one, wins over the scenario
        stepOut.resolveFinalStepOrNull()?.let { return it }

        when {
            stepOut is ContactDataOutData -> {

                // A null contact model keeps the user on the contact data step until contact
                // details are present.
                return if (stepOut.contactModel != null) {

                    SMS_CODE

                } else {

                    CONTACT_DATA
                }
            }

            stepOut is SmsCodeOutData -> {

                with(stepOut.model.flow) {

                    // Skipping identification jumps straight to acceptance and wins over every
                    // other flag; e.g. tariff and agreement both on gives TARIFF first, and the
                    // TariffOutData branch then gives AGREEMENT.
                    return when {
                        isEnabledSkipIdentify -> {

                            ACCEPT_REGISTRATION
                        }

                        isEnabledTariffScreen -> {

                            TARIFF
                        }

                        isEnabledUserAgreement -> {

                            AGREEMENT
                        }

                        else -> {

                            SCAN_FACE
                        }
                    }
                }
            }

            stepOut is TariffOutData -> {

                with(stepOut.model.flow) {

                    // The tariff flag is not tested again here, since the tariff step has just
                    // been completed.
                    return when {
                        isEnabledSkipIdentify -> {

                            ACCEPT_REGISTRATION
                        }

                        isEnabledUserAgreement -> {

                            AGREEMENT
                        }

                        else -> {

                            SCAN_FACE
                        }
                    }
                }
            }

            stepOut is AgreementOutData -> {

                return SCAN_FACE
            }

            stepOut is ScanFaceOutData -> {

                // A user already confirmed skips the document scan and goes to its result step.
                return if (stepOut.model.user.isConfirmUser) {

                    RESULT_SCAN_DOCUMENT

                } else {

                    DESC_SCAN_DOCUMENT
                }
            }

            stepOut is DescScanDocumentOutData -> {

                // The model and its flow may be null; the `== true` check treats null as a
                // disabled contract screen, giving SCAN_DOCUMENT.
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

                        // Confirmed users skip the address steps; with contract and options off,
                        // the signature step is always chosen.
                        return if (this@activation.user.isConfirmUser) {

                            when {
                                isEnabledContractScreen -> {

                                    CONTRACT
                                }

                                isEnabledOptionsScreen -> {

                                    COMPLIANCE
                                }

                                else -> {

                                    SIGNATURE_USER
                                }
                            }

                        } else {

                            // Unconfirmed users get the address steps first, photo ahead of text;
                            // when both are enabled, text entry is reached later from the
                            // ScanRegistrationOutData branch.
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

                                else -> {

                                    SIGNATURE_USER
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
                        // Address text input follows only when a photo was taken; with a null
                        // photo it is skipped even if enabled.
                        stepOut.photo != null && isEnabledAddressAsText -> {

                            INPUT_ADDRESS_DOCUMENT
                        }

                        isEnabledContractScreen -> {

                            CONTRACT
                        }

                        isEnabledOptionsScreen -> {

                            COMPLIANCE
                        }

                        else -> {

                            SIGNATURE_USER
                        }
                    }
                }
            }

            stepOut is AddressRegistrationOutData -> {

                with(stepOut.model.flow) {

                    return when {
                        isEnabledContractScreen -> {

                            CONTRACT
                        }

                        isEnabledOptionsScreen -> {

                            COMPLIANCE
                        }

                        else -> {

                            SIGNATURE_USER
                        }
                    }
                }
            }

            stepOut is ContractOutData -> {

                // Options is the only screen left ahead of the signature, so its flag alone
                // decides the next step.
                return if (stepOut.model.flow.isEnabledOptionsScreen) {

                    COMPLIANCE

                } else {

                    SIGNATURE_USER
                }
            }

            stepOut is ComplianceOutData -> {

                // Compliance always leads to the signature, with no flag check.
                return SIGNATURE_USER
            }

            stepOut is SignatureUserOutData -> {

                // Payment is optional; when it is disabled, the signature leads straight to
                // registration acceptance.
                return if (stepOut.model.flow.isEnabledPaymentScreen) {

                    PAYMENT

                } else {

                    ACCEPT_REGISTRATION
                }
            }

            stepOut is PaymentOutData -> {

                return ACCEPT_REGISTRATION
            }

            else -> {

                // Any output type not matched above, including one whose final step resolved to
                // null, restarts at contact data.
                return CONTACT_DATA
            }
        }
    }
}
