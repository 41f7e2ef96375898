/*
 * Carries data between the steps of the partner identification scenario through one draft owned by
 * the interactor. saveStepOutData records each finished step's output in the draft under its step
 * key. resolveStepInData later reads the draft to build the input a step opens with. A step
 * therefore sees only outputs saved before it is resolved, and anything missing reaches its input
 * as null, or as false for the editing flag.
 */
package ru.obmetra.idabonent.domain.usecase.step.partner_identification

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

@ExperimentalCoroutinesApi
@FlowPreview
class PartnerIdentStepInteractor : BaseStepInteractor() {

    override val firstStep: BaseStep = BaseStep.CONTRACT
    override val scenario: Scenario = PartnerIdentScenario()
    /**
     * This is the interactor's only state, and both methods share it; being private, it lasts as
     * long as this instance does.
     */
    private val draft = BaseDraft()

    /**
     * Each listed step gets a flow that emits exactly one StepData, made by wrapping its InData
     * with flowOf and mapping it into the matching data type; any other step gets an empty flow.
     */
    override fun resolveStepInData(step: Step): Flow<StepData> = when (step) {

        // If the email-or-phone result, its model or its flow is missing, the flag becomes false,
        // so with nothing saved the scan step gets ScanDocumentInData(false).
        BaseStep.SCAN_DOCUMENT ->
            (draft.resultInputEmailOrPhoneOutData
                ?.model?.flow
                ?.isEnabledEditingDocument ?: false)
                .run { BaseStepInData.ScanDocumentInData(this) }
                .run { flowOf(this) }
            .run { map { BaseStepData.ScanDocumentData(it) } }

        BaseStep.PHOTO_DOCUMENT ->
            draft.resultDocumentOutData
                ?.model
                .run { BaseStepInData.ScanRegistrationInData(this) }
                .run { flowOf(this) }
            .run { map { BaseStepData.PhotoDocumentData(it) } }

        BaseStep.INPUT_ADDRESS_DOCUMENT ->
            draft.photoDocumentOutData
                ?.photo
                .run { BaseStepInData.AddressRegistrationInData(this) }
                .run { flowOf(this) }
            .run { map { BaseStepData.AddressRegistrationData(it) } }

        BaseStep.RESULT_SCAN_DOCUMENT ->
            draft.scanDocumentOutData
                ?.recognizedModel
                .run { BaseStepInData.ResultScanDocumentInData(this) }
                .run { flowOf(this) }
            .run { map { BaseStepData.ResultScanDocumentData(it) } }

        // Falls back to the model from the address step when no scanned document result exists
        BaseStep.CONTRACT ->
            draft.resultDocumentOutData
                ?.model
                .let {
                    // The scanned result's model wins whenever it exists, and only then is the
                    // address model tried; with neither, the input carries null.
                    it ?: draft.addressRegistrationOutData
                        ?.model
                }
                .run { BaseStepInData.ContractInData(this) }
                .run { flowOf(this) }
            .run { map { BaseStepData.ContractData(it) } }

        // Uses the same fallback as the contract step: the scanned result model first, then the
        // address model.
        BaseStep.COMPLIANCE ->
            draft.resultDocumentOutData
                ?.model
                .let {
                    it ?: draft.addressRegistrationOutData
                        ?.model
                }
                .run { BaseStepInData.ComplianceInData(this) }
                .run { flowOf(this) }
            .run { map { BaseStepData.ComplianceData(it) } }

        // Any missing link in the compliance output, its param or its options yields null options.
        BaseStep.SIGNATURE_USER ->
            draft.complianceOutData
                ?.param
                ?.options
                .run { BaseStepInData.SignatureUserInData(this) }
                .run { flowOf(this) }
            .run { map { BaseStepData.SignatureUserData(it) } }

        else -> emptyFlow()
    }

    /**
     * Stores the output under the step that produced it; note that ScanRegistrationOutData goes
     * under PHOTO_DOCUMENT. Unmatched types are dropped, and the value of the when is discarded,
     * so the caller always gets a flow emitting one Unit.
     */
    override fun saveStepOutData(stepOut: StepOutData) = when (stepOut) {

        is BaseStepOutData.InputEmailOrPhoneOutData ->
            draft.outDataMap.put(BaseStep.INPUT_E_MAIL_OR_PHONE, stepOut)

        is BaseStepOutData.ScanDocumentOutData ->
            draft.outDataMap.put(BaseStep.SCAN_DOCUMENT, stepOut)

        is BaseStepOutData.ResultScanDocumentOutData ->
            draft.outDataMap.put(BaseStep.RESULT_SCAN_DOCUMENT, stepOut)

        is BaseStepOutData.ScanRegistrationOutData ->
            draft.outDataMap.put(BaseStep.PHOTO_DOCUMENT, stepOut)

        is BaseStepOutData.AddressRegistrationOutData ->
            draft.outDataMap.put(BaseStep.INPUT_ADDRESS_DOCUMENT, stepOut)

        is BaseStepOutData.ComplianceOutData ->
            draft.outDataMap.put(BaseStep.COMPLIANCE, stepOut)

        else -> Unit
    }.run { flowOf(Unit) }
}
