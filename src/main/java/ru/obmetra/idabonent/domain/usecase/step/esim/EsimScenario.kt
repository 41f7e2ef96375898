/*
 * Picks the next step of the eSIM activation flow from the output of the step that just finished,
 * and keeps no state between calls. reactOnStepCompletion first asks resolveFinalStepOrNull
 * whether the service already reached a final state, and otherwise branches on the concrete
 * BaseStepOutData subtype. Each branch reads flags from the activation model's flow, the user's
 * confirmation or the eSIM selection state. changeScenarioAfterTariff holds the branch shared by
 * the tariff, tariff list and MNP outputs. BaseStepInteractor.completeStep calls a Scenario only
 * after the step data is saved, and sends the returned step into its step channel.
 */
package ru.obmetra.idabonent.domain.usecase.step.esim

import ru.obmetra.idabonent.domain.contract.usecase.Scenario
import ru.obmetra.idabonent.domain.contract.usecase.Step
import ru.obmetra.idabonent.domain.contract.usecase.StepOutData
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.usecase.step.BaseStep
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData
import ru.obmetra.idabonent.domain.usecase.step.resolveFinalStepOrNull

class EsimScenario : Scenario {

    /**
     * Flags are checked in a fixed priority order, so the first one enabled wins. For example,
     * with payment and skip-identify off but agreement and an auth option both on, the result is
     * AGREEMENT, not SELECT_IDENTIFICATION. If no flag is set, the flow falls through to
     * SCAN_FACE.
     */
    private fun changeScenarioAfterTariff(model: ActivationModel): BaseStep {
        with(model.flow) {
            return when {
                isEnabledPaymentScreen -> BaseStep.PAYMENT
                isEnabledSkipIdentify -> BaseStep.ACCEPT_REGISTRATION
                isEnabledUserAgreement -> BaseStep.AGREEMENT
                isEnabledGosuslugiAuth || isEnabledSberAuth || isEnabledMobileAuth -> BaseStep.SELECT_IDENTIFICATION
                else -> BaseStep.SCAN_FACE
            }
        }
    }

    /**
     * An output type not matched by any branch sends the user back to INPUT_E_MAIL_OR_PHONE.
     */
    override fun reactOnStepCompletion(stepOut: StepOutData): Step {
        return when {
            // A final service state overrides every output type. For example, a TariffOutData
            // whose service is final with a decline reason yields DECLINE. The non-null assertion
            // relies on the second call seeing the same model state as the first.
            stepOut.resolveFinalStepOrNull() != null -> stepOut.resolveFinalStepOrNull()!!
            stepOut is BaseStepOutData.InputEmailOrPhoneOutData -> with(stepOut) {
                when {
                    // The SMS code step is only reached when a phone was entered and SMS codes are
                    // enabled, so email-only input goes straight to country selection or the
                    // tariff.
                    emailOrPhoneModel?.phone != null && model.flow.isEnabledSmsCode -> BaseStep.SMS_CODE
                    model.flow.isEnabledOperatorScreen -> BaseStep.SELECT_COUNTRY
                    else -> BaseStep.TARIFF
                }
            }

            stepOut is BaseStepOutData.SmsCodeOutData -> when {
                stepOut.model.flow.isEnabledOperatorScreen -> BaseStep.SELECT_COUNTRY
                else -> BaseStep.TARIFF
            }

            stepOut is BaseStepOutData.OperatorOutData -> BaseStep.SELECT_TARIFF
            // Regions come before operators. A country without regions goes to the tariff if an
            // operator is already chosen, and otherwise to operator selection.
            stepOut is BaseStepOutData.SelectCountryOutData -> with(stepOut.esimSelectionState) {
                when {
                    selectedCountry?.hasRegions == true -> BaseStep.SELECT_REGION
                    selectedOperator != null -> BaseStep.SELECT_TARIFF
                    else -> BaseStep.SELECT_OPERATOR
                }
            }

            stepOut is BaseStepOutData.SelectRegionOutData -> when {
                stepOut.esimSelectionState.selectedOperator != null -> BaseStep.SELECT_TARIFF
                else -> BaseStep.SELECT_OPERATOR
            }

            stepOut is BaseStepOutData.SelectOperatorOutData -> BaseStep.SELECT_TARIFF
            // The MNP step resumes the post-tariff routing, so a tariff list with MNP enabled
            // reaches payment or identification only after MNP_CHOICE.
            stepOut is BaseStepOutData.MnpEsimOutData -> changeScenarioAfterTariff(stepOut.model)

            stepOut is BaseStepOutData.TariffListEsimOutData -> stepOut.model.run {
                if (flow.isEnabledMnp)
                    BaseStep.MNP_CHOICE
                else {
                    changeScenarioAfterTariff(this)
                }
            }

            stepOut is BaseStepOutData.TariffOutData -> changeScenarioAfterTariff(stepOut.model)

            stepOut is BaseStepOutData.AgreementOutData -> {
                with(stepOut.model.flow) {
                    when  {
                        isEnabledGosuslugiAuth || isEnabledSberAuth || isEnabledMobileAuth -> BaseStep.SELECT_IDENTIFICATION
                        else -> BaseStep.SCAN_FACE
                    }
                }
            }

            // The model is nullable here, and a null model falls back to SCAN_FACE through the
            // elvis operator below.
            stepOut is BaseStepOutData.SelectIdentificationOutData -> stepOut.model?.run {
                when {
                    // Gosuslugi identification skips face and document scanning. Contract,
                    // options, payment, signature and document preparation are tried in that
                    // order, ending at barcode scanning.
                    flow.isFromGosuslugi -> when {
                        flow.isEnabledContractScreen -> BaseStep.CONTRACT
                        flow.isEnabledOptionsScreen -> BaseStep.COMPLIANCE
                        flow.isEnabledPaymentScreen -> BaseStep.PAYMENT
                        flow.isEnabledGosuslugiSignatureScreen -> BaseStep.GOSKEY_SIGNATURE
                        flow.isEnabledGosuslugiPrepareDocsScreen -> BaseStep.GOSKEY_PREPARE_DOCS
                        else -> BaseStep.DESC_SCAN_BARCODE
                    }
                    // Outside Gosuslugi, the missing-data screen comes before the contract,
                    // options, signature and payment screens.
                    flow.isRequiredExtraData -> BaseStep.MISSING_DATA
                    else -> when {
                        flow.isEnabledContractScreen -> BaseStep.CONTRACT
                        flow.isEnabledOptionsScreen -> BaseStep.COMPLIANCE
                        flow.isEnabledGosuslugiSignatureState -> BaseStep.SIGNATURE_USER
                        else -> BaseStep.PAYMENT
                    }
                }
            } ?: (BaseStep.SCAN_FACE)

            stepOut is BaseStepOutData.MissingDataOutData -> {
                with(stepOut.model.flow) {
                    when {
                        isEnabledContractScreen -> BaseStep.CONTRACT
                        isEnabledOptionsScreen -> BaseStep.COMPLIANCE
                        else -> BaseStep.PAYMENT
                    }
                }
            }

            // A user who is already confirmed skips the document description and scan and goes
            // straight to the scan result.
            stepOut is BaseStepOutData.ScanFaceOutData -> when {
                stepOut.model.user.isConfirmUser -> BaseStep.RESULT_SCAN_DOCUMENT
                else -> BaseStep.DESC_SCAN_DOCUMENT
            }

            stepOut is BaseStepOutData.DescScanDocumentOutData -> BaseStep.SCAN_DOCUMENT
            stepOut is BaseStepOutData.ScanDocumentOutData -> BaseStep.RESULT_SCAN_DOCUMENT
            // A confirmed user skips address collection entirely. For an unconfirmed user, the
            // address photo is preferred over text entry when both are enabled.
            stepOut is BaseStepOutData.ResultScanDocumentOutData -> with(stepOut.model) {
                when {
                    user.isConfirmUser -> {
                        when {
                            flow.isEnabledContractScreen -> BaseStep.CONTRACT
                            flow.isEnabledOptionsScreen -> BaseStep.COMPLIANCE
                            else -> BaseStep.SIGNATURE_USER
                        }
                    }

                    flow.isEnabledAddressPhoto -> BaseStep.DESC_REGISTRATION_DOCUMENT
                    flow.isEnabledAddressAsText -> BaseStep.INPUT_ADDRESS_DOCUMENT
                    flow.isEnabledContractScreen -> BaseStep.CONTRACT
                    flow.isEnabledOptionsScreen -> BaseStep.COMPLIANCE
                    else -> BaseStep.SIGNATURE_USER
                }
            }

            stepOut is BaseStepOutData.DescRegistrationOutData -> BaseStep.PHOTO_DOCUMENT
            // Text address entry follows only when a registration photo was actually taken. A null
            // photo goes on to the contract, options or signature.
            stepOut is BaseStepOutData.ScanRegistrationOutData -> with(stepOut) {
                when {
                    photo != null && model.flow.isEnabledAddressAsText -> BaseStep.INPUT_ADDRESS_DOCUMENT
                    model.flow.isEnabledContractScreen -> BaseStep.CONTRACT
                    model.flow.isEnabledOptionsScreen -> BaseStep.COMPLIANCE
                    else -> BaseStep.SIGNATURE_USER
                }
            }

            stepOut is BaseStepOutData.AddressRegistrationOutData -> with(stepOut.model.flow) {
                when {
                    isEnabledContractScreen -> BaseStep.CONTRACT
                    isEnabledOptionsScreen -> BaseStep.COMPLIANCE
                    else -> BaseStep.SIGNATURE_USER
                }
            }

            // The contract flag is not checked again here, since this output means the contract
            // step already ran.
            stepOut is BaseStepOutData.ContractOutData -> with(stepOut.model.flow) {
                when {
                    isFromGosuslugi -> when {
                        isEnabledOptionsScreen -> BaseStep.COMPLIANCE
                        isEnabledPaymentScreen -> BaseStep.PAYMENT
                        isEnabledGosuslugiSignatureScreen -> BaseStep.GOSKEY_SIGNATURE
                        isEnabledGosuslugiPrepareDocsScreen -> BaseStep.GOSKEY_PREPARE_DOCS
                        else -> BaseStep.DESC_SCAN_BARCODE
                    }
                    isEnabledOptionsScreen -> BaseStep.COMPLIANCE
                    else -> BaseStep.SIGNATURE_USER
                }
            }

            // Unlike the other branches, this output reaches the flow through param.model.
            stepOut is BaseStepOutData.ComplianceOutData -> with(stepOut.param.model.flow) {
                when {
                    isFromGosuslugi -> when {
                        isEnabledPaymentScreen -> BaseStep.PAYMENT
                        isEnabledGosuslugiSignatureScreen -> BaseStep.GOSKEY_SIGNATURE
                        isEnabledGosuslugiPrepareDocsScreen -> BaseStep.GOSKEY_PREPARE_DOCS
                        else -> BaseStep.DESC_SCAN_BARCODE
                    }
                    else -> BaseStep.SIGNATURE_USER
                }
            }

            // Payment follows the user signature only when the payment screen is enabled.
            // Otherwise registration is accepted directly.
            stepOut is BaseStepOutData.SignatureUserOutData -> when {
                stepOut.model.flow.isEnabledPaymentScreen -> BaseStep.PAYMENT
                else -> BaseStep.ACCEPT_REGISTRATION
            }

            stepOut is BaseStepOutData.GoskeyPrepareDocsOutData -> when {
                stepOut.model.flow.isEnabledGosuslugiSignatureScreen -> BaseStep.GOSKEY_SIGNATURE
                else -> BaseStep.DESC_SCAN_BARCODE
            }

            // Skip-identify ends the flow right after the signature. Otherwise barcode scanning
            // follows.
            stepOut is BaseStepOutData.GoskeySignatureOutData -> when {
                stepOut.model.flow.isEnabledSkipIdentify -> BaseStep.ACCEPT_REGISTRATION
                else -> BaseStep.DESC_SCAN_BARCODE
            }

            // On the Gosuslugi path payment leads on to signing, document preparation or barcode
            // scanning, while on any other path it completes registration.
            stepOut is BaseStepOutData.PaymentOutData -> with(stepOut.model.flow) {
                when {
                    isFromGosuslugi -> when {
                        isEnabledGosuslugiSignatureScreen -> BaseStep.GOSKEY_SIGNATURE
                        isEnabledGosuslugiPrepareDocsScreen -> BaseStep.GOSKEY_PREPARE_DOCS
                        else -> BaseStep.DESC_SCAN_BARCODE
                    }
                    else -> BaseStep.ACCEPT_REGISTRATION
                }
            }
            else -> BaseStep.INPUT_E_MAIL_OR_PHONE
        }
    }
}
