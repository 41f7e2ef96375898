/*
 * Builds the input for each step of an identification scenario and keeps each step's output in one
 * shared draft. saveStepOutData files an output under its step key in the draft's map.
 * resolveStepInData reads the draft to build the next step's input, wraps it in that step's data
 * type and returns it as a one-item flow. Inputs therefore depend on earlier saves, and missing
 * results show up as null or false. Steps without a case get an empty flow.
 */
package ru.obmetra.idabonent.domain.usecase.step.identification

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
class IdentStepInteractor : BaseStepInteractor() {

	/**
	 * One draft per interactor instance carries outputs from step to step.
	 */
	private val draft = BaseDraft()

	override val scenario: Scenario = IdentScenario()
	/**
	 * CHOOSE_COMPANY has no case in resolveStepInData, so it resolves to an empty flow.
	 */
	override val firstStep: BaseStep = BaseStep.CHOOSE_COMPANY

	override fun resolveStepInData(step: Step): Flow<StepData> = when (step) {
		// Editing is enabled only when the flag is exactly true, so a null anywhere in the chain
		// gives false.
		BaseStep.SCAN_DOCUMENT -> flowOf(
			BaseStepInData.ScanDocumentInData(draft.resultInputEmailOrPhoneOutData?.model?.flow?.isEnabledEditingDocument == true)
		).map { BaseStepData.ScanDocumentData(it) }
		BaseStep.PHOTO_DOCUMENT -> flowOf(
			BaseStepInData.ScanRegistrationInData(draft.resultDocumentOutData?.model)
		).map { BaseStepData.PhotoDocumentData(it) }
		BaseStep.INPUT_ADDRESS_DOCUMENT -> flowOf(
			BaseStepInData.AddressRegistrationInData(draft.photoDocumentOutData?.photo)
		).map { BaseStepData.AddressRegistrationData(it) }
		BaseStep.RESULT_SCAN_DOCUMENT -> flowOf(
			BaseStepInData.ResultScanDocumentInData(draft.scanDocumentOutData?.recognizedModel)
		).map { BaseStepData.ResultScanDocumentData(it) }
		// The model is the first non-null of the document result, the address registration and the
		// selected identification, or null if none is present.
		BaseStep.CONTRACT -> flowOf(
			BaseStepInData.ContractInData(draft.resultDocumentOutData?.model ?: draft.addressRegistrationOutData?.model ?: draft.resultSelectIdentificationOutData?.model)
		).map { BaseStepData.ContractData(it) }
		// Uses the same fallback order as CONTRACT.
		BaseStep.COMPLIANCE -> flowOf(
			BaseStepInData.ComplianceInData(draft.resultDocumentOutData?.model ?: draft.addressRegistrationOutData?.model ?: draft.resultSelectIdentificationOutData?.model)
		).map { BaseStepData.ComplianceData(it) }
		BaseStep.SIGNATURE_USER -> flowOf(
			BaseStepInData.SignatureUserInData(draft.complianceOutData?.param?.options)
		).map { BaseStepData.SignatureUserData(it) }
		else -> emptyFlow()
	}

	override fun saveStepOutData(stepOut: StepOutData): Flow<Unit> {
		// Output types not matched here are not stored, but the method still returns Unit.
		when (stepOut) {
			is BaseStepOutData.SelectIdentificationOutData -> {
				draft.outDataMap[BaseStep.SELECT_IDENTIFICATION] = stepOut
			}
			is BaseStepOutData.InputEmailOrPhoneOutData -> {
				draft.outDataMap[BaseStep.INPUT_E_MAIL_OR_PHONE] = stepOut
			}
			is BaseStepOutData.ScanDocumentOutData -> {
				draft.outDataMap[BaseStep.SCAN_DOCUMENT] = stepOut
			}
			is BaseStepOutData.ResultScanDocumentOutData -> {
				draft.outDataMap[BaseStep.RESULT_SCAN_DOCUMENT] = stepOut
			}
			is BaseStepOutData.ScanRegistrationOutData -> {
				// This output is stored under PHOTO_DOCUMENT, the step whose input is
				// ScanRegistrationInData.
				draft.outDataMap[BaseStep.PHOTO_DOCUMENT] = stepOut
			}
			is BaseStepOutData.AddressRegistrationOutData -> {
				draft.outDataMap[BaseStep.INPUT_ADDRESS_DOCUMENT] = stepOut
			}
			is BaseStepOutData.ComplianceOutData -> {
				draft.outDataMap[BaseStep.COMPLIANCE] = stepOut
			}
		}
		// The draft is written before the flow is returned, so it is updated even if the flow is
		// never collected.
		return flowOf(Unit)
	}

}
