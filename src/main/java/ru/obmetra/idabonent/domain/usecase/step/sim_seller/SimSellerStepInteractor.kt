/*
 * Runs the SIM-seller steps by storing each step's result and by building the next step's input
 * from stored results. saveStepOutData puts each recognised StepOutData into the draft's
 * outDataMap under its step key. resolveStepInData reads the draft's per-step out-data into a
 * one-value input flow and wraps it in that step's StepFlow, which maps the input to StepData. The
 * draft is the only state the two methods share.
 */
package ru.obmetra.idabonent.domain.usecase.step.sim_seller

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import ru.obmetra.idabonent.domain.contract.usecase.Scenario
import ru.obmetra.idabonent.domain.contract.usecase.Step
import ru.obmetra.idabonent.domain.contract.usecase.StepData
import ru.obmetra.idabonent.domain.contract.usecase.StepOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseDraft
import ru.obmetra.idabonent.domain.usecase.step.BaseStep
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInteractor
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData

@ExperimentalCoroutinesApi
@FlowPreview
class SimSellerStepInteractor : BaseStepInteractor() {

    /**
     * There is one draft per interactor, and it lives as long as the interactor does, so saved
     * results carry across steps.
     */
    val draft: BaseDraft = BaseDraft()
    override val scenario: Scenario = SimSellerScenario()

    /**
     * The first step has no branch in resolveStepInData, so its input resolves to an empty flow.
     */
    override val firstStep: BaseStep = BaseStep.DESC_SCAN_BARCODE

    /**
     * This getter is recomputed on every read, so each resolve of CONTRACT or INPUT_DATA_FOR_SMEV
     * builds a fresh flow from the draft as it stands at that moment.
     */
    private val inDataForContract: Flow<BaseStepInData.ContractInData>
        get() = with(draft) {
            val resultScanDocumentModel = resultDocumentOutData?.model
            val addressRegistrationModel = addressRegistrationOutData?.model
            // The result-scan model takes precedence. The address-registration model is used only
            // when the result-scan model is null, and if both are null the input carries null.
            val model = resultScanDocumentModel ?: addressRegistrationModel
            flowOf(BaseStepInData.ContractInData(model))
        }

    /**
     * Each branch copies the draft values it needs at call time into flowOf, so a later save does
     * not change a flow that has already been returned.
     */
    override fun resolveStepInData(step: Step): Flow<StepData> = with(draft) {
        when (step) {
            BaseStep.SCAN_BARCODE -> {
                val descScanBarcodeOutData = descScanBarcodeOutData
                val scanBarcodeOutData = scanBarcodeOutData
                ScanBarcodeStepFlow(
                    flowOf(
                        BaseStepInData.ScanBarcodeInData(
                            descScanBarcodeOutData?.latitude,
                            descScanBarcodeOutData?.longitude,
                            scanBarcodeOutData?.idUser,
                            scanBarcodeOutData?.model
                        )
                    )
                )
            }
            BaseStep.SCAN_DOCUMENT -> {
                val scanBarcodeOutData = scanBarcodeOutData
                val tariffOutData = tariffOutData
                // The flow from the scan-barcode model is preferred. The tariff model's flow is
                // used when any link in the first chain is null, and if both are missing, editing
                // defaults to false.
                val flow = scanBarcodeOutData?.model?.flow ?: tariffOutData?.model?.flow
                val isEnabledEditingDocument = flow?.isEnabledEditingDocument ?: false
                ScanDocumentStepFlow(
                    flowOf(
                        BaseStepInData.ScanDocumentInData(
                            isEnabledEditingDocument
                        )
                    )
                )
            }
            BaseStep.PHOTO_DOCUMENT -> {
                val resultScanDocumentOutData = resultDocumentOutData
                PhotoDocumentStepFlow(
                    flowOf(
                        BaseStepInData.ScanRegistrationInData(
                            resultScanDocumentOutData?.model
                        )
                    )
                )
            }
            BaseStep.INPUT_ADDRESS_DOCUMENT -> {
                val photoDocumentOutData = photoDocumentOutData
                AddressRegistrationStepFlow(
                    flowOf(
                        BaseStepInData.AddressRegistrationInData(
                            photoDocumentOutData?.photo
                        )
                    )
                )
            }
            BaseStep.RESULT_SCAN_DOCUMENT -> {
                val scanDocumentOutData = scanDocumentOutData
                val scanBarcodeOutData = scanBarcodeOutData
                val smsCodeModel = smsCodeOutData?.model
                // The activation model prefers the scan-barcode model and falls back to the
                // SMS-code model. idUser still comes only from scanBarcodeOutData, so it is null
                // whenever the SMS fallback is used.
                val activationModel = scanBarcodeOutData?.model ?: smsCodeModel
                ResultScanDocumentStepFlow(
                    flowOf(
                        BaseStepInData.ResultScanDocumentInData(
                            scanDocumentOutData?.recognizedModel,
                            activationModel,
                            scanBarcodeOutData?.idUser
                        )
                    )
                )
            }
            // The contract and SMEV steps receive the same ContractInData and differ only in the
            // wrapper that turns it into step data.
            BaseStep.CONTRACT -> ContractStepFlow(inDataForContract)
            BaseStep.INPUT_DATA_FOR_SMEV -> SmevStepFlow(inDataForContract)
            BaseStep.COMPLIANCE -> {
                val resultScanDocumentOutData = resultDocumentOutData
                val addressRegistrationOutData = addressRegistrationOutData
                // This uses the same precedence as inDataForContract, but wraps the model in
                // ComplianceInData.
                val model = resultScanDocumentOutData?.model ?: addressRegistrationOutData?.model
                ComplianceStepFlow(
                    flowOf(
                        BaseStepInData.ComplianceInData(
                            model
                        )
                    )
                )
            }
            BaseStep.SIGNATURE_USER -> {
                val complianceOutData = complianceOutData
                // The options are null when the compliance out-data or its param is absent.
                val optionList = complianceOutData?.param?.options
                SignatureUserStepFlow(
                    flowOf(
                        BaseStepInData.SignatureUserInData(
                            optionList
                        )
                    )
                )
            }
            else -> emptyFlow()
        }
    }

    /**
     * Stores the result under its step key; a second result of the same type replaces the first.
     * Note that ScanRegistrationOutData is stored under PHOTO_DOCUMENT.
     */
    override fun saveStepOutData(stepOut: StepOutData): Flow<Unit> {
        val outDataMap = draft.outDataMap
        // Because this when is a statement, StepOutData types not listed here are not stored, and
        // the call still returns normally.
        when (stepOut) {
            is BaseStepOutData.DescScanBarcodeOutData -> outDataMap[BaseStep.DESC_SCAN_BARCODE] = stepOut
            is BaseStepOutData.ScanBarcodeOutData -> outDataMap[BaseStep.SCAN_BARCODE] = stepOut
            is BaseStepOutData.SmsCodeOutData -> outDataMap[BaseStep.SMS_CODE] = stepOut
            is BaseStepOutData.TariffOutData -> outDataMap[BaseStep.TARIFF] = stepOut
            is BaseStepOutData.ScanDocumentOutData -> outDataMap[BaseStep.SCAN_DOCUMENT] = stepOut
            is BaseStepOutData.ResultScanDocumentOutData -> outDataMap[BaseStep.RESULT_SCAN_DOCUMENT] = stepOut
            is BaseStepOutData.ScanRegistrationOutData -> outDataMap[BaseStep.PHOTO_DOCUMENT] = stepOut
            is BaseStepOutData.AddressRegistrationOutData -> outDataMap[BaseStep.INPUT_ADDRESS_DOCUMENT] = stepOut
            is BaseStepOutData.ComplianceOutData -> outDataMap[BaseStep.COMPLIANCE] = stepOut
        }
        // The store has already happened before this returns. The flow only signals completion
        // with a single Unit, and collecting it does not save again.
        return flowOf(Unit)
    }
}
