/*
 * Drives the SIM activation questionnaire screens by turning step events into screen changes.
 * onCompleteStep maps each finished step to the ActivationChange that shows its screen.
 * onContinueStep resumes an existing activation: it reads the card's state and reports the
 * matching step as done through the inherited completeStep. stepUseCase is kept as a property here
 * and also passed to the base class, so this class can start the progress feature itself.
 */
package ru.obmetra.idabonent.presentation.feature.activation.activity.sim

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
 * ViewModel сим анкеты
 */
@ExperimentalCoroutinesApi
@FlowPreview
class SimViewModel(
    private val stepUseCase: StepUseCase,
    activationUseCase: GetActivationUseCase,
    stepSocket: IStepSocket
): ActivationViewModel(stepUseCase, activationUseCase, stepSocket) {


    /**
     * A pure lookup with no side effects. Each listed BaseStep yields one change, and any step not
     * listed falls to StepUnknownChange instead of throwing.
     */
    override fun onCompleteStep(step: Step) = when (step) {
        // Description screens come before their scan screens, e.g. DESC_SCAN_BARCODE then
        // SCAN_BARCODE, and each of the two maps to its own change.
        BaseStep.DESC_SCAN_BARCODE          -> ActivationChange.StepDescBarcodeScreenChange
        BaseStep.SCAN_BARCODE               -> ActivationChange.StepScanBarcodeScreenChange
        BaseStep.SMS_CODE                   -> ActivationChange.StepSmsCodeScreenChange
        BaseStep.ORDER_CODE                 -> ActivationChange.StepOrderCodeScreenChange
        BaseStep.PROMOCODE                  -> ActivationChange.StepPromocodeScreenChange
        BaseStep.TARIFF                     -> ActivationChange.StepTariffScreenChange
        BaseStep.AGREEMENT                  -> ActivationChange.StepAgreementScreenChange
        BaseStep.SELECT_IDENTIFICATION      -> ActivationChange.StepSelectIdentificationScreenChange
        BaseStep.MISSING_DATA               -> ActivationChange.StepMissingDataScreenChange
        BaseStep.SCAN_FACE                  -> ActivationChange.StepScanFaceScreenChange
        BaseStep.DESC_SCAN_DOCUMENT         -> ActivationChange.StepDescDocumentScreenChange
        BaseStep.SCAN_DOCUMENT              -> ActivationChange.StepScanDocumentScreenChange
        BaseStep.RESULT_SCAN_DOCUMENT       -> ActivationChange.StepResultDocumentScreenChange
        BaseStep.DESC_REGISTRATION_DOCUMENT -> ActivationChange.StepDescRegistrationScreenChange
        // PHOTO_DOCUMENT leads to the registration scan screen. The document scan screen belongs
        // to SCAN_DOCUMENT.
        BaseStep.PHOTO_DOCUMENT             -> ActivationChange.StepScanRegistrationScreenChange
        BaseStep.INPUT_IMEI                 -> ActivationChange.StepEntryImeiScreenChange
        BaseStep.INPUT_ADDRESS_DOCUMENT     -> ActivationChange.StepAddressRegistrationScreenChange
        BaseStep.CONTRACT                   -> ActivationChange.StepContractScreenChange
        BaseStep.COMPLIANCE                 -> ActivationChange.StepComplianceScreenChange
        BaseStep.SIGNATURE_USER             -> ActivationChange.StepSignatureScreenChange
        BaseStep.GOSKEY_SIGNATURE           -> ActivationChange.StepGosKeySignatureScreenChange
        BaseStep.GOSKEY_PREPARE_DOCS        -> ActivationChange.StepGosKeyPrepareDocsScreenChange
        BaseStep.PAYMENT                    -> ActivationChange.StepPaymentScreenChange
        // Acceptance and decline map to activation-level changes rather than to a screen of a
        // further step.
        BaseStep.ACCEPT_REGISTRATION        -> ActivationChange.StepAcceptActivationChange
        BaseStep.DECLINE                    -> ActivationChange.StepDeclineActivationChange
        else -> ActivationChange.StepUnknownChange
    }

    /**
     * Builds a cold one-element flow, so the card-state branch runs once per collection and only
     * when collected. Because onEach runs before map, the single StepStubChange is emitted after
     * the branch returns. The emitted value is the same for every state, including states that
     * match no branch and do nothing.
     */
    override fun onContinueStep(model: ActivationModel): Flow<ActivationChange> =
        flowOf(model)
            .onEach { step ->
                when (step.typeCardState) {
                    // A new card starts the progress feature instead of completing a step.
                    CardStateModel.STATE_NEW                -> stepUseCase.initProgressFeature()
                    // Each branch wraps the same model in the out-data of the step it reports as
                    // done; for example, a card in STATE_SIM_ID reports the barcode scan step.
                    CardStateModel.STATE_SIM_ID             -> completeStep(BaseStepOutData.ScanBarcodeOutData(model))
                    // A card in STATE_PHONE reports the SMS code step as done.
                    CardStateModel.STATE_PHONE              -> completeStep(BaseStepOutData.SmsCodeOutData(model))
                    CardStateModel.STATE_FRONT_PHOTO        -> completeStep(BaseStepOutData.ScanFaceOutData(model))
                    // STATE_PASSPORT reports the result-of-scan step rather than the scan step
                    // itself.
                    CardStateModel.STATE_PASSPORT           -> completeStep(BaseStepOutData.ResultScanDocumentOutData(model))
                    CardStateModel.STATE_PASSPORT_ADDRESS   -> completeStep(BaseStepOutData.AddressRegistrationOutData(model))
                    // STATE_DOCS_PREPARING reports the payment step as done.
                    CardStateModel.STATE_DOCS_PREPARING     -> completeStep(BaseStepOutData.PaymentOutData(model))
                    // STATE_DOCS_SUCCESS and STATE_DECLINE both resume at preparing the documents.
                    // Changing one of them does not affect the other.
                    CardStateModel.STATE_DOCS_SUCCESS       -> completeStep(BaseStepOutData.GoskeyPrepareDocsOutData(model))
                    // A card needing extra information reports the identification choice step.
                    CardStateModel.STATE_REQUIRED_EXTRA_INFO -> completeStep(BaseStepOutData.SelectIdentificationOutData(model))
                    CardStateModel.STATE_DECLINE            -> completeStep(BaseStepOutData.GoskeyPrepareDocsOutData(model))
                    // STATE_CONFIRMED reports the GosKey signature step.
                    CardStateModel.STATE_CONFIRMED          -> completeStep(BaseStepOutData.GoskeySignatureOutData(model))
                    // STATE_PAYMENT reports the user signature step, not the payment step.
                    CardStateModel.STATE_PAYMENT            -> completeStep(BaseStepOutData.SignatureUserOutData(model))
                    // STATE_SIGNATURE reuses the same out-data as STATE_PASSPORT_ADDRESS, so both
                    // resume at address registration.
                    CardStateModel.STATE_SIGNATURE          -> completeStep(BaseStepOutData.AddressRegistrationOutData(model))
                    else -> {}
                }
            }
            .map { ActivationChange.StepStubChange }
}
