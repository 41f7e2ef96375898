/*
 * Runs the per-step data exchange of the eSIM onboarding flow, with a single draft object as the
 * shared state between steps. saveStepOutData files each finished step's result into the draft,
 * keyed by step. resolveStepInData builds the next step's input from the results the draft holds
 * by then. Each resolve branch emits exactly one value, wrapping a step-specific InData in its
 * matching StepData. A step's input is only complete once the steps it reads from have saved.
 * Before that, the safe-call chains hand it null for those fields.
 */
package ru.obmetra.idabonent.domain.usecase.step.esim

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

import ru.obmetra.idabonent.domain.contract.usecase.Scenario
import ru.obmetra.idabonent.domain.contract.usecase.Step
import ru.obmetra.idabonent.domain.contract.usecase.StepData
import ru.obmetra.idabonent.domain.contract.usecase.StepOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseDraft
import ru.obmetra.idabonent.domain.usecase.step.BaseStep
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInteractor
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData

/**
 * Both opt-in annotations are required because the base class is built on experimental and preview
 * coroutine Flow APIs.
 */
@ExperimentalCoroutinesApi
@FlowPreview
class EsimStepInteractor : BaseStepInteractor() {

    /**
     * The draft is public, so it can be read or reset from outside. It lives as long as this
     * interactor, so results from earlier steps persist across the whole flow.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    val draft = BaseDraft()

    /**
     * The flow opens with email or phone input, and that step's saved result feeds SELECT_COUNTRY
     * and SMS_CODE later on.
     */
    override val firstStep = BaseStep.INPUT_E_MAIL_OR_PHONE
    /**
     * The scenario supplies the step order. This class only supplies and stores data for each
     * step.
     */
    override val scenario: Scenario = EsimScenario()

    /**
     * Turns a step into a one-shot flow of its input data, drawn from earlier results in the
     * draft. Any step without a branch gets an empty flow, so its collector receives nothing.
     */
    override fun resolveStepInData(step: Step): Flow<StepData> {
        return when (step) {
            BaseStep.PHOTO_DOCUMENT -> {
                val photoDocument =
                    draft.resultDocumentOutData?.model
                flowOf(BaseStepInData.ScanRegistrationInData(photoDocument)).map {
                    BaseStepData.PhotoDocumentData(it)
                }
            }
            BaseStep.INPUT_ADDRESS_DOCUMENT -> {
                val addressRegistration =
                    draft.photoDocumentOutData?.photo
                flowOf(
                    BaseStepInData.AddressRegistrationInData(
                        addressRegistration,
                    )
                ).map {
                    BaseStepData.AddressRegistrationData(it)
                }
            }
            BaseStep.SCAN_DOCUMENT -> {
                flowOf(BaseStepInData.ScanDocumentInData(
                    draft.tariffOutData?.model?.flow?.isEnabledEditingDocument ?: false
                )).map {
                    BaseStepData.ScanDocumentData(it)
                }
            }
            BaseStep.RESULT_SCAN_DOCUMENT -> {
                flowOf(
                    BaseStepInData.ResultScanDocumentInData(
                        draft.scanDocumentOutData?.recognizedModel)
                ).map {
                    BaseStepData.ResultScanDocumentData(it)
                }
            }
            BaseStep.CONTRACT -> {
                // Takes the first non-null model in a fixed priority order. For example, with no
                // result-document model but a saved address registration, the address model is
                // used, and the identification and missing-data models are ignored.
                val contract = (draft.resultDocumentOutData?.model
                    ?: draft.addressRegistrationOutData?.model
                    ?: draft.resultSelectIdentificationOutData?.model
                    ?: draft.missingDataOutData?.model)

                flowOf(BaseStepInData.ContractInData(contract)).map {
                    BaseStepData.ContractData(it)
                }
            }
            BaseStep.INPUT_E_MAIL_OR_PHONE -> {
                flowOf(
                    BaseStepInData.EmailOrPhoneInData(
                        draft.resultInputEmailOrPhoneOutData?.model,
                        draft.resultInputEmailOrPhoneOutData?.emailOrPhoneModel)
                ).map {
                    BaseStepData.EmailOrPhoneData(it)
                }
            }
            BaseStep.SELECT_COUNTRY -> {
                flowOf(BaseStepInData.SelectCountryInData(
                    draft.resultInputEmailOrPhoneOutData?.model)).map {
                    BaseStepData.SelectCountryData(it)
                }
            }
            BaseStep.MNP_CHOICE -> {
                flowOf(
                    BaseStepInData.MnpEsimInData(
                        draft.resultTariffListEsimData.model,
                        draft.resultTariffListEsimData.param)).map {
                    BaseStepData.MnpEsimData(it)
                }
            }
            BaseStep.SELECT_REGION -> {
                flowOf(
                    BaseStepInData.SelectRegionInData(
                        draft.resultSelectCountryOutData.esimSelectionState
                    )
                ).map {
                    BaseStepData.SelectRegionData(it)
                }
            }
            BaseStep.SELECT_OPERATOR -> {
                flowOf(
                    BaseStepInData.SelectOperatorInData(
                        draft.resultSelectRegionOutData?.esimSelectionState
                            ?: draft.resultSelectCountryOutData.esimSelectionState
                    )
                ).map {
                    BaseStepData.SelectOperatorData(it)
                }
            }
            BaseStep.COMPLIANCE -> {
                // Uses the same priority chain as CONTRACT, so both steps see the same model.
                val compliance = (draft.resultDocumentOutData?.model
                    ?: draft.addressRegistrationOutData?.model
                    ?: draft.resultSelectIdentificationOutData?.model
                    ?: draft.missingDataOutData?.model)

                flowOf(
                    BaseStepInData.ComplianceInData(compliance)
                ).map {
                    BaseStepData.ComplianceData(it)
                }
            }
            BaseStep.SIGNATURE_USER -> {
                flowOf(
                    BaseStepInData.SignatureUserInData(
                        draft.complianceOutData?.param?.options
                    )
                ).map {
                    BaseStepData.SignatureUserData(it)
                }
            }
            BaseStep.SMS_CODE -> {
                flowOf(
                    BaseStepInData.SmsVerificationInData(
                        draft.resultInputEmailOrPhoneOutData?.emailOrPhoneModel?.phone)
                ).map {
                    BaseStepData.SmsVerificationInData(it)
                }
            }
            else -> emptyFlow()
        }
    }

    /**
     * Stores the result under the step it belongs to. Saving again for the same step overwrites
     * the earlier entry, so back-and-forth navigation keeps only the latest result.
     */
    override fun saveStepOutData(stepOut: StepOutData): Flow<Unit> {
        when (stepOut) {
            is BaseStepOutData.InputEmailOrPhoneOutData -> {
                draft.outDataMap[BaseStep.INPUT_E_MAIL_OR_PHONE] = stepOut
            }
            is BaseStepOutData.SelectIdentificationOutData -> {
                draft.outDataMap[BaseStep.SELECT_IDENTIFICATION] = stepOut
            }
            is BaseStepOutData.SelectCountryOutData -> {
                draft.outDataMap[BaseStep.SELECT_COUNTRY] = stepOut
            }
            is BaseStepOutData.MnpEsimOutData -> {
                draft.outDataMap[BaseStep.MNP_CHOICE] = stepOut
            }
            is BaseStepOutData.TariffListEsimOutData -> {
                // The tariff-list result is filed under SELECT_TARIFF, not under a step named
                // after the type.
                draft.outDataMap[BaseStep.SELECT_TARIFF] = stepOut
            }
            is BaseStepOutData.SelectRegionOutData -> {
                draft.outDataMap[BaseStep.SELECT_REGION] = stepOut
            }
            is BaseStepOutData.SelectOperatorOutData -> {
                draft.outDataMap[BaseStep.SELECT_OPERATOR] = stepOut
            }
            is BaseStepOutData.TariffOutData -> {
                draft.outDataMap[BaseStep.TARIFF] = stepOut
            }
            is BaseStepOutData.ScanDocumentOutData -> {
                draft.outDataMap[BaseStep.SCAN_DOCUMENT] = stepOut
            }
            is BaseStepOutData.DescScanDocumentOutData -> {
                draft.outDataMap[BaseStep.DESC_SCAN_DOCUMENT] = stepOut
            }
            is BaseStepOutData.ResultScanDocumentOutData -> {
                draft.outDataMap[BaseStep.RESULT_SCAN_DOCUMENT] = stepOut
            }
            is BaseStepOutData.ScanRegistrationOutData -> {
                draft.outDataMap[BaseStep.PHOTO_DOCUMENT] = stepOut
            }
            is BaseStepOutData.AddressRegistrationOutData -> {
                draft.outDataMap[BaseStep.INPUT_ADDRESS_DOCUMENT] = stepOut
            }
            is BaseStepOutData.MissingDataOutData -> {
                draft.outDataMap[BaseStep.MISSING_DATA] = stepOut
            }
            is BaseStepOutData.ComplianceOutData -> {
                draft.outDataMap[BaseStep.COMPLIANCE] = stepOut
            }
            else -> Unit
        }
        // Emits a single Unit whether or not anything was stored, so callers can chain on
        // completion.
        return flowOf(Unit)
    }
}
