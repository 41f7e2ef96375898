/*
 * Carries one SIM activation run from step to step: each step's output is stored in a shared
 * draft, and later steps build their input from those stored results. The flow begins at the
 * barcode description step, and the scenario decides the order of steps. saveStepOutData writes to
 * the draft and resolveStepInData reads from it, so a step's input only shows results saved before
 * it is resolved.
 */
package ru.obmetra.idabonent.domain.usecase.step.sim

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import ru.obmetra.idabonent.domain.contract.usecase.Step
import ru.obmetra.idabonent.domain.contract.usecase.StepData
import ru.obmetra.idabonent.domain.contract.usecase.StepOutData
import ru.obmetra.idabonent.domain.usecase.step.BaseDraft
import ru.obmetra.idabonent.domain.usecase.step.BaseStep
import ru.obmetra.idabonent.domain.usecase.step.BaseStepData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInData
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInteractor
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData

class SimStepInteractor : BaseStepInteractor() {

    /**
     * Holds this run's step outputs, and is the only state shared between saving and resolving.
     */
    private val draft = BaseDraft()

    override val scenario = SimScenario()

    override val firstStep = BaseStep.DESC_SCAN_BARCODE

    /**
     * Each listed step gets a one-item flow with its input wrapped in the matching step data. Any
     * other step gets an empty flow that completes without emitting.
     */
    override fun resolveStepInData(step: Step): Flow<StepData> = when (step) {
        // Coordinates are null when no barcode description output has been saved.
        BaseStep.SCAN_BARCODE -> flowOf(
            BaseStepInData.ScanBarcodeInData(
                latitude = draft.descScanBarcodeOutData?.latitude,
                longitude = draft.descScanBarcodeOutData?.longitude,
            )
        ).map { BaseStepData.ScanBarcodeData(it) }
        // Editing is false when neither the barcode nor the tariff result carries a flow, or when
        // the chosen flow has no setting.
        BaseStep.SCAN_DOCUMENT -> flowOf(
            BaseStepInData.ScanDocumentInData(
                // The barcode flow takes precedence over the tariff flow
                isEnabledEditing = (draft.scanBarcodeOutData?.model?.flow
                    ?: draft.tariffOutData?.model?.flow)?.isEnabledEditingDocument ?: false
            )
        ).map { BaseStepData.ScanDocumentData(it) }
        // Takes the model from the document result step, so it is null unless that step was saved.
        BaseStep.PHOTO_DOCUMENT -> flowOf(
            BaseStepInData.ScanRegistrationInData(
                activationModel = draft.resultDocumentOutData?.model,
            )
        ).map { BaseStepData.PhotoDocumentData(it) }
        // Passes on the photo taken in the photo document step.
        BaseStep.INPUT_ADDRESS_DOCUMENT -> flowOf(
            BaseStepInData.AddressRegistrationInData(
                photo = draft.photoDocumentOutData?.photo
            )
        ).map { BaseStepData.AddressRegistrationData(it) }
        BaseStep.RESULT_SCAN_DOCUMENT -> flowOf(
            BaseStepInData.ResultScanDocumentInData(
                recognizedModel = draft.scanDocumentOutData?.recognizedModel
            )
        ).map { BaseStepData.ResultScanDocumentData(it) }
        // The first non-null model wins, in this order: document result, address registration,
        // identification result, missing data. The model is null if none of these was saved.
        BaseStep.CONTRACT -> flowOf(
            BaseStepInData.ContractInData(
                activationModel = draft.resultDocumentOutData?.model ?:
                draft.addressRegistrationOutData?.model ?:
                draft.resultSelectIdentificationOutData?.model ?:
                draft.missingDataOutData?.model
            )
        ).map { BaseStepData.ContractData(it) }
        // Uses the same model order as the contract step, so both steps see the same model.
        BaseStep.COMPLIANCE -> flowOf(
            BaseStepInData.ComplianceInData(
                activationModel = draft.resultDocumentOutData?.model ?:
                draft.addressRegistrationOutData?.model ?:
                draft.resultSelectIdentificationOutData?.model ?:
                draft.missingDataOutData?.model
            )
        ).map { BaseStepData.ComplianceData(it) }
        // Options come from the saved compliance output, so signing relies on compliance having
        // been saved first.
        BaseStep.SIGNATURE_USER -> flowOf(
            BaseStepInData.SignatureUserInData(
                optionsModel = draft.complianceOutData?.param?.options
            )
        ).map { BaseStepData.SignatureUserData(it) }
        else -> emptyFlow()
    }

    override fun saveStepOutData(stepOut: StepOutData): Flow<Unit> {
        // Each output type is stored under its step's key, and a new value for the same key
        // replaces the old one. Registration output goes under the photo document step. Output
        // types not listed are ignored.
        when (stepOut) {
            is BaseStepOutData.DescScanBarcodeOutData
                -> draft.outDataMap[BaseStep.DESC_SCAN_BARCODE] = stepOut
            is BaseStepOutData.ScanBarcodeOutData
                -> draft.outDataMap[BaseStep.SCAN_BARCODE] = stepOut
            is BaseStepOutData.TariffOutData
                -> draft.outDataMap[BaseStep.TARIFF] = stepOut
            is BaseStepOutData.SelectIdentificationOutData
                -> draft.outDataMap[BaseStep.SELECT_IDENTIFICATION] = stepOut
            is BaseStepOutData.ScanDocumentOutData
                -> draft.outDataMap[BaseStep.SCAN_DOCUMENT] = stepOut
            is BaseStepOutData.DescScanDocumentOutData
                -> draft.outDataMap[BaseStep.DESC_SCAN_DOCUMENT] = stepOut
            is BaseStepOutData.ResultScanDocumentOutData
                -> draft.outDataMap[BaseStep.RESULT_SCAN_DOCUMENT] = stepOut
            is BaseStepOutData.ScanRegistrationOutData
                -> draft.outDataMap[BaseStep.PHOTO_DOCUMENT] = stepOut
            is BaseStepOutData.AddressRegistrationOutData
                -> draft.outDataMap[BaseStep.INPUT_ADDRESS_DOCUMENT] = stepOut
            is BaseStepOutData.MissingDataOutData
                -> draft.outDataMap[BaseStep.MISSING_DATA] = stepOut
            is BaseStepOutData.ComplianceOutData
                -> draft.outDataMap[BaseStep.COMPLIANCE] = stepOut
        }
        // The draft is written when this function is called, not when the flow is collected, and
        // the flow emits Unit once.
        return flowOf(Unit)
    }
}
