/*
 * Turns activation steps into view changes for the key activation flow. onCompleteStep maps each
 * finished domain step to the change for the screen of that step. onContinueStep handles resuming
 * an existing activation: it reads the service state stored on the model and either starts
 * progress for a new activation or completes the step that state corresponds to. Both feed the
 * base view model, which also receives the step use case, the activation use case and the socket.
 */
package ru.obmetra.idabonent.presentation.feature.activation.activity.key

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import ru.obmetra.idabonent.data.ws.socket.step.IStepSocket
import ru.obmetra.idabonent.domain.contract.usecase.GetActivationUseCase
import ru.obmetra.idabonent.domain.contract.usecase.Step
import ru.obmetra.idabonent.domain.contract.usecase.StepUseCase
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.activation.service.ServiceStateModel
import ru.obmetra.idabonent.domain.usecase.step.BaseStep
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData
import ru.obmetra.idabonent.presentation.feature.activation.activity.base.ActivationViewModel
import ru.obmetra.idabonent.presentation.feature.activation.activity.base.flow.ActivationChange

/**
 * stepUseCase is kept as a property as well as passed to the base class, because onContinueStep
 * calls it directly.
 */
@ExperimentalCoroutinesApi
@FlowPreview
class KeyViewModel(
    private val stepUseCase: StepUseCase,
    activationUseCase: GetActivationUseCase,
    stepSocket: IStepSocket
) : ActivationViewModel(stepUseCase, activationUseCase, stepSocket) {

    /**
     * Any step not listed falls to StepUnknownChange. Some names differ between the two sides:
     * PHOTO_DOCUMENT gives the scan registration change, and ACCEPT_REGISTRATION gives the accept
     * activation change.
     */
    override fun onCompleteStep(step: Step): ActivationChange = when (step) {
        BaseStep.CONTACT_DATA -> ActivationChange.StepContactScreenChange
        BaseStep.SMS_CODE -> ActivationChange.StepSmsCodeScreenChange
        BaseStep.TARIFF -> ActivationChange.StepTariffScreenChange
        BaseStep.AGREEMENT -> ActivationChange.StepAgreementScreenChange
        BaseStep.SCAN_FACE -> ActivationChange.StepScanFaceScreenChange
        BaseStep.DESC_SCAN_DOCUMENT -> ActivationChange.StepDescDocumentScreenChange
        BaseStep.SCAN_DOCUMENT -> ActivationChange.StepScanDocumentScreenChange
        BaseStep.RESULT_SCAN_DOCUMENT -> ActivationChange.StepResultDocumentScreenChange
        BaseStep.DESC_REGISTRATION_DOCUMENT -> ActivationChange.StepDescRegistrationScreenChange
        BaseStep.PHOTO_DOCUMENT -> ActivationChange.StepScanRegistrationScreenChange
        BaseStep.INPUT_IMEI -> ActivationChange.StepEntryImeiScreenChange
        BaseStep.INPUT_ADDRESS_DOCUMENT -> ActivationChange.StepAddressRegistrationScreenChange
        BaseStep.CONTRACT -> ActivationChange.StepContractScreenChange
        BaseStep.COMPLIANCE -> ActivationChange.StepComplianceScreenChange
        BaseStep.SIGNATURE_USER -> ActivationChange.StepSignatureScreenChange
        BaseStep.PAYMENT -> ActivationChange.StepPaymentScreenChange
        BaseStep.ACCEPT_REGISTRATION -> ActivationChange.StepAcceptActivationChange
        BaseStep.DECLINE -> ActivationChange.StepDeclineActivationChange
        else -> ActivationChange.StepUnknownChange
    }

    /**
     * flowOf emits the model once, so the branch runs exactly once each time the returned flow is
     * collected. For example, a model in STATE_PAYMENT completes the user signature step with the
     * model as its out data, while STATE_NEW only starts progress and completes nothing. States
     * not listed do nothing.
     */
    override fun onContinueStep(model: ActivationModel) = flowOf(model).onEach {
        when (it.typeServiceState) {
            ServiceStateModel.STATE_NEW -> stepUseCase.initProgressFeature()
            ServiceStateModel.STATE_PHONE_UPDATE -> completeStep(BaseStepOutData.ContactDataOutData(model))
            ServiceStateModel.STATE_PHONE_CONFIRMED -> completeStep(BaseStepOutData.SmsCodeOutData(model))
            ServiceStateModel.STATE_TARIFF -> completeStep(BaseStepOutData.TariffOutData(model))
            ServiceStateModel.STATE_PHOTO -> completeStep(BaseStepOutData.ScanFaceOutData(model))
            ServiceStateModel.STATE_PASSPORT -> completeStep(BaseStepOutData.ResultScanDocumentOutData(model))
            ServiceStateModel.STATE_PASSPORT_ADDRESS -> completeStep(BaseStepOutData.AddressRegistrationOutData(model))
            ServiceStateModel.STATE_PAYMENT -> completeStep(BaseStepOutData.SignatureUserOutData(model))
            else -> Unit
        }
    }.map {
        // Emitted whatever branch ran, including none, so the single change from this flow never
        // carries which step was resumed.
        ActivationChange.StepStubChange
    }
}
