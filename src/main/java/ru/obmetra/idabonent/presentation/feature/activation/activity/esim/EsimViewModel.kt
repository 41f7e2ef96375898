/*
 * Turns the eSIM activation flow's step results and saved card states into screen changes for the
 * shared activation base view model. onCompleteStep is a fixed table from each finished step to
 * the screen change the base class applies next. onContinueStep resumes a stored activation: it
 * reads the model's card state once and either restarts progress tracking or hands step-specific
 * out-data to the inherited completeStep.
 */
package ru.obmetra.idabonent.presentation.feature.activation.activity.esim

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import ru.obmetra.idabonent.data.ws.socket.step.IStepSocket
import ru.obmetra.idabonent.domain.contract.usecase.GetActivationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.Step
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.activation.card.CardStateModel
import ru.obmetra.idabonent.domain.usecase.step.BaseStep
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData
import ru.obmetra.idabonent.presentation.feature.activation.activity.base.ActivationViewModel
import ru.obmetra.idabonent.presentation.feature.activation.activity.base.flow.ActivationChange

/**
 * Keeps stepUseCase as its own property because onContinueStep calls it directly; the other two
 * dependencies only pass through to the base constructor.
 */
@ExperimentalCoroutinesApi
@FlowPreview
class EsimViewModel(
	private val stepUseCase: StepUseCase,
	activationUseCase: GetActivationUseCase,
	stepSocket: IStepSocket
) : ActivationViewModel(stepUseCase, activationUseCase, stepSocket) {

	/**
	 * Holds no state and has no side effects, so the same step always yields the same change:
	 * SELECT_REGION gives StepSelectRegionScreenChange. Any step not listed below, including a
	 * Step that is not one of these BaseStep values, falls to StepUnknownChange.
	 */
	override fun onCompleteStep(step: Step): ActivationChange {
		return when (step) {
			BaseStep.INPUT_E_MAIL_OR_PHONE -> ActivationChange.StepEmailOrPhoneScreenChange
			/**
			 * Подготовительные методы процедуры активации
			 * */
			BaseStep.SELECT_COUNTRY -> ActivationChange.StepSelectCountryScreenChange
			BaseStep.SELECT_REGION -> ActivationChange.StepSelectRegionScreenChange
			BaseStep.SELECT_OPERATOR -> ActivationChange.StepSelectOperatorScreenChange
			BaseStep.SELECT_TARIFF -> ActivationChange.StepSelectTariffScreenChange
			BaseStep.MNP_CHOICE -> ActivationChange.StepMnpChoiceScreenChange
			/**
			 * Подготовительные методы процедуры активации
			 * */
			BaseStep.SMS_CODE -> ActivationChange.StepSmsCodeScreenChange
			BaseStep.ORDER_CODE -> ActivationChange.StepOrderCodeScreenChange
			BaseStep.PROMOCODE -> ActivationChange.StepPromocodeScreenChange
			/**
			 * Методы подготовки к подаче в Мегаплан
			 * */
			BaseStep.TARIFF -> ActivationChange.StepTariffScreenChange
			BaseStep.AGREEMENT -> ActivationChange.StepAgreementScreenChange
			BaseStep.SELECT_IDENTIFICATION -> ActivationChange.StepSelectIdentificationScreenChange
			BaseStep.MISSING_DATA -> ActivationChange.StepMissingDataScreenChange
			BaseStep.SCAN_FACE -> ActivationChange.StepScanFaceScreenChange
			BaseStep.DESC_SCAN_DOCUMENT -> ActivationChange.StepDescDocumentScreenChange
			BaseStep.SCAN_DOCUMENT -> ActivationChange.StepScanDocumentScreenChange
			BaseStep.RESULT_SCAN_DOCUMENT -> ActivationChange.StepResultDocumentScreenChange
			BaseStep.DESC_REGISTRATION_DOCUMENT -> ActivationChange.StepDescRegistrationScreenChange
			// The step and screen names differ here; this table alone ties PHOTO_DOCUMENT to the
			// registration scan screen.
			BaseStep.PHOTO_DOCUMENT -> ActivationChange.StepScanRegistrationScreenChange
			BaseStep.INPUT_IMEI -> ActivationChange.StepEntryImeiScreenChange
			BaseStep.INPUT_ADDRESS_DOCUMENT -> ActivationChange.StepAddressRegistrationScreenChange
			/**
			 * Методы подписания договора
			 * */
			BaseStep.CONTRACT -> ActivationChange.StepContractScreenChange
			BaseStep.COMPLIANCE -> ActivationChange.StepComplianceScreenChange
			BaseStep.SIGNATURE_USER -> ActivationChange.StepSignatureScreenChange
			BaseStep.GOSKEY_SIGNATURE -> ActivationChange.StepGosKeySignatureScreenChange
			BaseStep.GOSKEY_PREPARE_DOCS -> ActivationChange.StepGosKeyPrepareDocsScreenChange
			/**
			 * Методы подготовки к оплате
			 * */
			BaseStep.PAYMENT -> ActivationChange.StepPaymentScreenChange
			BaseStep.ACCEPT_REGISTRATION -> ActivationChange.StepAcceptActivationChange
			BaseStep.DECLINE -> ActivationChange.StepDeclineActivationChange
			else -> ActivationChange.StepUnknownChange
		}
	}

	/**
	 * flowOf makes a cold one-element flow, so nothing runs until a collector subscribes. Each new
	 * collection runs the side effect below again for the same model.
	 */
	override fun onContinueStep(model: ActivationModel): Flow<ActivationChange> {
		return flowOf(model).onEach {
			// The branch is picked only by typeCardState; for example, STATE_PHONE wraps the model
			// in SmsCodeOutData and passes it to completeStep. A state not listed runs nothing but
			// still lets the flow emit.
			when (it.typeCardState) {
				/**
				 * Подготовительные методы процедуры активации
				 * */
				CardStateModel.STATE_NEW -> stepUseCase.initProgressFeature()
				CardStateModel.STATE_SIM_ID -> completeStep(BaseStepOutData.ScanBarcodeOutData(model))
				CardStateModel.STATE_PHONE -> completeStep(BaseStepOutData.SmsCodeOutData(model))
				// OperatorOutData is the only out-data built without the model, so nothing from
				// the stored activation reaches it.
				CardStateModel.STATE_SELECT_TARIFF -> completeStep(BaseStepOutData.OperatorOutData())
				CardStateModel.STATE_FRONT_PHOTO -> completeStep(BaseStepOutData.ScanFaceOutData(model))
				CardStateModel.STATE_PASSPORT -> completeStep(BaseStepOutData.ResultScanDocumentOutData(model))
				CardStateModel.STATE_PASSPORT_ADDRESS -> completeStep(BaseStepOutData.AddressRegistrationOutData(model))
				CardStateModel.STATE_DOCS_PREPARING -> completeStep(BaseStepOutData.PaymentOutData(model))
				CardStateModel.STATE_DOCS_SUCCESS -> completeStep(BaseStepOutData.GoskeyPrepareDocsOutData(model))
				CardStateModel.STATE_REQUIRED_EXTRA_INFO -> completeStep(BaseStepOutData.MissingDataOutData(model))
				// STATE_DECLINE and STATE_DOCS_SUCCESS both hand over GoskeyPrepareDocsOutData
				// built from the same model, so both states take the same completeStep path.
				CardStateModel.STATE_DECLINE -> completeStep(BaseStepOutData.GoskeyPrepareDocsOutData(model))
				CardStateModel.STATE_CONFIRMED -> completeStep(BaseStepOutData.GoskeySignatureOutData(model))
				CardStateModel.STATE_PAYMENT -> completeStep(BaseStepOutData.SignatureUserOutData(model))
				// STATE_SIGNATURE and STATE_PASSPORT_ADDRESS both produce
				// AddressRegistrationOutData.
				CardStateModel.STATE_SIGNATURE -> completeStep(BaseStepOutData.AddressRegistrationOutData(model))
				else -> {}
			}
			//todo сделать обработку пошагово сбора данных для использования в функции завершения шага
		}.map { ActivationChange.StepStubChange }
	}
}
