/*
 * Chooses the next step of the SIM scenario once a step has finished. The choice depends on the
 * type of the finished step's output data and on flags in the model that output carries.
 * reactOnStepCompletion first lets resolveFinalStepOrNull override the choice. It then dispatches
 * on the output type, and each branch returns the first step whose flag is set, in a fixed
 * priority order. The class holds no state, so the result depends only on the output passed in.
 * Output types not listed here fall back to DESC_SCAN_BARCODE, whose own output leads to
 * SCAN_BARCODE.
 */
package ru.obmetra.idabonent.domain.usecase.step.sim

import ru.obmetra.idabonent.domain.contract.usecase.Scenario
import ru.obmetra.idabonent.domain.contract.usecase.Step
import ru.obmetra.idabonent.domain.contract.usecase.StepOutData
import ru.obmetra.idabonent.domain.model.user.UserAuthTypeModel
import ru.obmetra.idabonent.domain.usecase.step.BaseStep.*
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData.*
import ru.obmetra.idabonent.domain.usecase.step.resolveFinalStepOrNull

class SimScenario : Scenario {
    /**
     * Maps a finished step's output to the step to run next, and never returns null.
     */
    override fun reactOnStepCompletion(stepOut: StepOutData): Step {
        // A non-null step from resolveFinalStepOrNull wins over every branch below, whatever the
        // output type.
        stepOut.resolveFinalStepOrNull()?.let { return it }

        return when (stepOut) {
            is DescScanBarcodeOutData -> SCAN_BARCODE

            is ScanBarcodeOutData -> {
                // Model is nullable here. If the model, flow or service is missing, the branch
                // goes straight to TARIFF and skips the seller check and the code steps.
                val model = stepOut.model
                val flow = model?.flow
                val service = model?.service
                val isCheckAuthSeller = stepOut.isCheckAuthSeller

                if (flow != null && service != null) {
                    when {
                        // Goes back to the barcode description only when all four conditions hold.
                        // For example, with isCheckAuthSeller true, isEnabledSellerAuth false and
                        // userAuthType BARCODE, this case is skipped and isEnabledOrderPartner is
                        // checked next.
                        isCheckAuthSeller
                                && flow.isEnabledSellerAuth.not()
                                && service.userAuthType != UserAuthTypeModel.NONE
                                && service.userAuthType != UserAuthTypeModel.BARCODE -> DESC_SCAN_BARCODE
                        
                        // Only the first enabled code step is chosen. With both partner order and
                        // SMS code enabled, ORDER_CODE is returned, and OrderCodeOutData then
                        // leads only to PROMOCODE or TARIFF, so SMS_CODE is not reached on that
                        // path.
                        flow.isEnabledOrderPartner -> ORDER_CODE
                        
                        flow.isEnabledSmsCode -> SMS_CODE
                        
                        flow.isEnabledPromocode -> PROMOCODE
                        
                        else -> TARIFF
                    }
                } else {
                    TARIFF
                }
            }

            is SmsCodeOutData -> {
                when {
                    // SMS code output skips the partner order step and goes to the promocode if it
                    // is enabled, otherwise to tariff.
                    stepOut.model.flow.isEnabledPromocode -> PROMOCODE
                    
                    else -> TARIFF
                }
            }

            is OrderCodeOutData -> {
                when {
                    stepOut.model.flow.isEnabledPromocode -> PROMOCODE
                    
                    else -> TARIFF
                }
            }

            is PromocodeOutData -> TARIFF

            is TariffOutData -> {
                val flow = stepOut.model.flow
                when {
                    // The agreement comes before identification. After AGREEMENT, the same
                    // three-flag check is repeated for AgreementOutData.
                    flow.isEnabledUserAgreement -> AGREEMENT
                    
                    // Any one of the three auth flags sends the user to SELECT_IDENTIFICATION.
                    // With none of them set, face scanning follows.
                    flow.isEnabledGosuslugiAuth
                            || flow.isEnabledSberAuth
                            || flow.isEnabledMobileAuth -> {
                        SELECT_IDENTIFICATION
                    }
                    
                    else -> SCAN_FACE
                }
            }

            is AgreementOutData -> {
                val flow = stepOut.model.flow
                if (flow.isEnabledGosuslugiAuth
                    || flow.isEnabledSberAuth
                    || flow.isEnabledMobileAuth) {
                    SELECT_IDENTIFICATION
                } else {
                    SCAN_FACE
                }
            }

            is SelectIdentificationOutData -> {
                val model = stepOut.model
                val flow = model?.flow
                // With no model or flow, identification falls back to SCAN_FACE.
                if (flow != null) {
                    when {
                        // This check comes before isRequiredExtraData, so flows with
                        // isFromGosuslugi skip MISSING_DATA. If both the signature and
                        // prepare-docs flags are set, GOSKEY_SIGNATURE is chosen, and its output
                        // leads to ACCEPT_REGISTRATION or DESC_SCAN_BARCODE, not to prepare-docs.
                        flow.isFromGosuslugi -> {
                            when {
                                flow.isEnabledContractScreen -> CONTRACT

                                flow.isEnabledOptionsScreen -> COMPLIANCE

                                flow.isEnabledPaymentScreen -> PAYMENT

                                flow.isEnabledGosuslugiSignatureScreen -> GOSKEY_SIGNATURE

                                flow.isEnabledGosuslugiPrepareDocsScreen -> GOSKEY_PREPARE_DOCS

                                else -> DESC_SCAN_BARCODE
                            }
                        }
                        
                        flow.isRequiredExtraData -> MISSING_DATA
                        
                        flow.isEnabledContractScreen -> CONTRACT

                        flow.isEnabledOptionsScreen -> COMPLIANCE

                        // Reads isEnabledGosuslugiSignatureState, not the signature screen flag
                        // used elsewhere. PAYMENT is the fallback here, where most other branches
                        // fall back to SIGNATURE_USER.
                        flow.isEnabledGosuslugiSignatureState -> SIGNATURE_USER

                        else -> PAYMENT
                    }
                } else {
                    SCAN_FACE
                }
            }

            is MissingDataOutData -> {
                val flow = stepOut.model.flow
                when {
                    flow.isEnabledContractScreen -> CONTRACT

                    flow.isEnabledOptionsScreen -> COMPLIANCE

                    else -> PAYMENT
                }
            }

            is ScanFaceOutData -> {
                val model = stepOut.model
                // A confirmed user skips the document description and scan and goes straight to
                // the scan result.
                if (model.user.isConfirmUser) {
                    RESULT_SCAN_DOCUMENT
                } else {
                    DESC_SCAN_DOCUMENT
                }
            }

            is DescScanDocumentOutData -> SCAN_DOCUMENT

            is ScanDocumentOutData -> RESULT_SCAN_DOCUMENT

            is ResultScanDocumentOutData -> {
                val model = stepOut.model
                val flow = model.flow
                // Confirmed users skip both address steps and go to contract, compliance or
                // signature.
                if (model.user.isConfirmUser) {
                    when {
                        flow.isEnabledContractScreen -> CONTRACT

                        flow.isEnabledOptionsScreen -> COMPLIANCE

                        else -> SIGNATURE_USER
                    }
                } else {
                    when {
                        // The address photo takes priority over typed address. Its path can still
                        // reach INPUT_ADDRESS_DOCUMENT later through ScanRegistrationOutData.
                        flow.isEnabledAddressPhoto -> DESC_REGISTRATION_DOCUMENT

                        flow.isEnabledAddressAsText -> INPUT_ADDRESS_DOCUMENT

                        flow.isEnabledContractScreen -> CONTRACT

                        flow.isEnabledOptionsScreen -> COMPLIANCE

                        else -> SIGNATURE_USER
                    }
                }
            }

            is DescRegistrationOutData -> PHOTO_DOCUMENT

            is ScanRegistrationOutData -> {
                val photo = stepOut.photo
                val flow = stepOut.model.flow
                when {
                    // Typed address follows the registration photo only if a photo was taken. A
                    // null photo with text address enabled moves on to the contract.
                    photo != null && flow.isEnabledAddressAsText -> INPUT_ADDRESS_DOCUMENT

                    flow.isEnabledContractScreen -> CONTRACT

                    flow.isEnabledOptionsScreen -> COMPLIANCE

                    else -> SIGNATURE_USER
                }
            }

            is AddressRegistrationOutData -> {
                val flow = stepOut.model.flow
                when {
                    flow.isEnabledContractScreen -> CONTRACT

                    flow.isEnabledOptionsScreen -> COMPLIANCE

                    else -> SIGNATURE_USER
                }
            }

            is ContractOutData -> {
                val flow = stepOut.model.flow
                when {
                    // Each isFromGosuslugi chain lists only the steps after the one just finished.
                    // Here, after the contract, it starts at compliance. The chain ends in
                    // DESC_SCAN_BARCODE when none of its flags is set.
                    flow.isFromGosuslugi -> {
                        when {
                            flow.isEnabledOptionsScreen -> COMPLIANCE

                            flow.isEnabledPaymentScreen -> PAYMENT

                            flow.isEnabledGosuslugiSignatureScreen -> GOSKEY_SIGNATURE

                            flow.isEnabledGosuslugiPrepareDocsScreen -> GOSKEY_PREPARE_DOCS

                            else -> DESC_SCAN_BARCODE
                        }
                    }

                    flow.isEnabledOptionsScreen -> COMPLIANCE

                    else -> SIGNATURE_USER
                }
            }

            is ComplianceOutData -> {
                // Compliance output wraps its model in param, unlike the other outputs, which
                // expose model directly.
                val model = stepOut.param.model
                val flow = model.flow
                when {
                    // Only isFromGosuslugi flows continue to payment or the signature steps from
                    // compliance. All other flows go to SIGNATURE_USER, even when payment is
                    // enabled.
                    flow.isFromGosuslugi -> {
                        when {
                            flow.isEnabledPaymentScreen -> PAYMENT

                            flow.isEnabledGosuslugiSignatureScreen -> GOSKEY_SIGNATURE

                            flow.isEnabledGosuslugiPrepareDocsScreen -> GOSKEY_PREPARE_DOCS

                            else -> DESC_SCAN_BARCODE
                        }
                    }

                    else -> SIGNATURE_USER
                }
            }

            is SignatureUserOutData -> {
                val flow = stepOut.model.flow
                when {
                    // Payment happens after the user signature here. From PaymentOutData, flows
                    // without isFromGosuslugi then go to ACCEPT_REGISTRATION.
                    flow.isEnabledPaymentScreen -> PAYMENT

                    else -> ACCEPT_REGISTRATION
                }
            }

            is GoskeyPrepareDocsOutData -> {
                val flow = stepOut.model.flow
                when {
                    // Prepare-docs leads to the signature only when that screen is enabled,
                    // otherwise back to the barcode description.
                    flow.isEnabledGosuslugiSignatureScreen -> GOSKEY_SIGNATURE

                    else -> DESC_SCAN_BARCODE
                }
            }

            is GoskeySignatureOutData -> {
                val flow = stepOut.model.flow
                when {
                    // Registration is accepted directly only when isEnabledSkipIdentify is set.
                    // Otherwise the scenario returns to the barcode description.
                    flow.isEnabledSkipIdentify -> ACCEPT_REGISTRATION

                    else -> DESC_SCAN_BARCODE
                }
            }
            
            is PaymentOutData -> {
                val flow = stepOut.model.flow
                when {
                    // After payment, isFromGosuslugi flows try the signature, then prepare-docs,
                    // then fall back to DESC_SCAN_BARCODE. All other flows finish with
                    // ACCEPT_REGISTRATION.
                    flow.isFromGosuslugi -> {
                        when {
                            flow.isEnabledGosuslugiSignatureScreen -> GOSKEY_SIGNATURE

                            flow.isEnabledGosuslugiPrepareDocsScreen -> GOSKEY_PREPARE_DOCS

                            else -> DESC_SCAN_BARCODE
                        }
                    }

                    else -> ACCEPT_REGISTRATION
                }
            }

            else -> DESC_SCAN_BARCODE
        }
    }
}
