/*
 * Sets up the seller-assisted SIM activation on the shared ActivationViewModel base. It has two
 * hooks. onCompleteStep turns each finished BaseStep into the ActivationChange that opens the next
 * screen. onContinueStep resumes a stored activation: it reads the card state and calls
 * completeStep with the out-data of an earlier step, so the normal step path picks the next
 * screen. The only change it emits itself is a single StepStubChange. stepUseCase is kept as a
 * field because onContinueStep calls initProgressFeature on it directly.
 */
package ru.obmetra.idabonent.presentation.feature.activation.activity.sim_seller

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
 * ViewModel of the seller-assisted SIM activation. The next step comes from SimSellerScenario; a
 * resumed activation replays the step that its card state says was finished last.
 */
@ExperimentalCoroutinesApi
@FlowPreview
class SimSellerViewModel(
    private val stepUseCase: StepUseCase,
    activationUseCase: GetActivationUseCase,
    stepSocket: IStepSocket
) : ActivationViewModel(stepUseCase, activationUseCase, stepSocket) {

    /**
     * Every listed step maps to exactly one change. Any step not listed here, including steps
     * added to BaseStep later, falls to StepUnknownChange rather than failing to compile, so a new
     * step must be added by hand.
     */
    override fun onCompleteStep(step: Step) = when (step) {
        BaseStep.DESC_SCAN_BARCODE           -> ActivationChange.StepDescBarcodeScreenChange
        BaseStep.SCAN_BARCODE                -> ActivationChange.StepScanBarcodeScreenChange
        BaseStep.SMS_CODE                    -> ActivationChange.StepSmsCodeScreenChange
        BaseStep.ORDER_CODE                  -> ActivationChange.StepOrderCodeScreenChange
        BaseStep.PROMOCODE                   -> ActivationChange.StepPromocodeScreenChange
        BaseStep.TARIFF                      -> ActivationChange.StepTariffScreenChange
        BaseStep.AGREEMENT                   -> ActivationChange.StepAgreementScreenChange
        BaseStep.SELECT_IDENTIFICATION       -> ActivationChange.StepSelectIdentificationScreenChange
        BaseStep.DESC_SCAN_DOCUMENT          -> ActivationChange.StepDescDocumentScreenChange
        BaseStep.SCAN_DOCUMENT               -> ActivationChange.StepScanDocumentScreenChange
        BaseStep.RESULT_SCAN_DOCUMENT        -> ActivationChange.StepResultDocumentScreenChange
        BaseStep.DESC_REGISTRATION_DOCUMENT  -> ActivationChange.StepDescRegistrationScreenChange
        // The registration document photo step opens the registration scan screen, not a screen
        // named after the photo.
        BaseStep.PHOTO_DOCUMENT              -> ActivationChange.StepScanRegistrationScreenChange
        BaseStep.INPUT_ADDRESS_DOCUMENT      -> ActivationChange.StepAddressRegistrationScreenChange
        BaseStep.INPUT_DATA_FOR_SMEV         -> ActivationChange.StepDataForSmevScreenChange
        BaseStep.WAITING_FIND_USER_IN_SMEV   -> ActivationChange.StepWaitingFindUserInSmevScreenChange
        BaseStep.INPUT_SMEV_FIND_USER_FAILED -> ActivationChange.StepSmevUserFailedScreenChange
        BaseStep.INPUT_IMEI                  -> ActivationChange.StepEntryImeiScreenChange
        BaseStep.CONTRACT                    -> ActivationChange.StepContractScreenChange
        BaseStep.COMPLIANCE                  -> ActivationChange.StepComplianceScreenChange
        BaseStep.SIGNATURE_SELLER            -> ActivationChange.StepSellerSignatureScreenChange
        BaseStep.SIGNATURE_USER              -> ActivationChange.StepSignatureScreenChange
        // The video record step has its own screen change here, though it sits between the
        // signature and the payment in the card states below.
        BaseStep.STATE_NEED_VIDEO_RECORD     -> ActivationChange.StepVideoRecordScreenChange
        BaseStep.PAYMENT                     -> ActivationChange.StepPaymentScreenChange
        // Accept and decline map to activation-level changes rather than to an input screen.
        BaseStep.ACCEPT_REGISTRATION         -> ActivationChange.StepAcceptActivationChange
        BaseStep.DECLINE                     -> ActivationChange.StepDeclineActivationChange
        else -> ActivationChange.StepUnknownChange
    }

    /**
     * Emits one StepStubChange; the side effect completes the step the card state was left after,
     * so SimSellerScenario picks the screen to resume at from the activation's flow flags.
     */
    override fun onContinueStep(model: ActivationModel): Flow<ActivationChange> =
        flowOf(model)
            .onEach { step ->
                when (step.typeCardState) {
                    // A new card completes no step; only initProgressFeature runs on stepUseCase,
                    // and the change below is still emitted.
                    CardStateModel.STATE_NEW                          -> stepUseCase.initProgressFeature()
                    // A card that already has a SIM id replays the barcode scan completion, so the
                    // flow goes on from the step after the scan.
                    CardStateModel.STATE_SIM_ID                       -> completeStep(BaseStepOutData.ScanBarcodeOutData(model))
                    CardStateModel.STATE_PHONE                        -> completeStep(BaseStepOutData.SmsCodeOutData(model))
                    // The seller flow has no face scan: identification goes on with the document.
                    CardStateModel.STATE_FRONT_PHOTO                  -> completeStep(BaseStepOutData.SelectIdentificationOutData(model))
                    // A recognised passport replays the result-of-scan step, not the scan itself,
                    // so the document is not captured again.
                    CardStateModel.STATE_PASSPORT                     -> completeStep(BaseStepOutData.ResultScanDocumentOutData(model))
                    // After the address is saved, the address step is replayed, and the flow flags
                    // decide what follows it.
                    CardStateModel.STATE_PASSPORT_ADDRESS             -> completeStep(BaseStepOutData.AddressRegistrationOutData(model))
                    // The state-register and IMEI screens follow from the flow flags read after
                    // the address.
                    CardStateModel.STATE_NEED_DATA_FOR_SMEV_FIND_USER -> completeStep(BaseStepOutData.AddressRegistrationOutData(model))
                    // A card waiting for the state-register lookup replays the data entry before
                    // it. Example: STATE_WAITING_FIND_USER_IN_SMEV leads to DataForSmevOutData.
                    CardStateModel.STATE_WAITING_FIND_USER_IN_SMEV    -> completeStep(BaseStepOutData.DataForSmevOutData(model))
                    // A failed lookup replays the waiting step that came before the failure.
                    CardStateModel.STATE_SMEV_FIND_USER_FAILED        -> completeStep(BaseStepOutData.WaitingFindUserInSmevOutData(model))
                    // Same replay as the state-register case above: the IMEI screen is reached
                    // through the flags read after the address.
                    CardStateModel.STATE_NEED_IMEI                    -> completeStep(BaseStepOutData.AddressRegistrationOutData(model))
                    // A card waiting for the signature is also resumed through the address
                    // completion, so the screens between the address and the signature come from
                    // the flow flags again.
                    CardStateModel.STATE_SIGNATURE                    -> completeStep(BaseStepOutData.AddressRegistrationOutData(model))
                    // The signed card goes on to the video record (its card state) or the payment.
                    CardStateModel.STATE_NEED_VIDEO_RECORD            -> completeStep(BaseStepOutData.SignatureUserOutData(model))
                    // Payment replays the subscriber signature too, the same as the video record
                    // state above.
                    CardStateModel.STATE_PAYMENT                      -> completeStep(BaseStepOutData.SignatureUserOutData(model))
                    // A card preparing documents replays the payment completion.
                    CardStateModel.STATE_DOCS_PREPARING               -> completeStep(BaseStepOutData.PaymentOutData(model))
                    else -> {}
                }
            }
            .map { ActivationChange.StepStubChange }
}
