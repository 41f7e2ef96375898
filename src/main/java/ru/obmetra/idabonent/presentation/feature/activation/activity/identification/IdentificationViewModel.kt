/*
 * Translates completed activation steps into screen changes for the identification flow and
 * restores progress when an existing activation is continued. onCompleteStep maps a Step constant
 * to the ActivationChange that the activity renders. onContinueStep reads the model's service
 * state and either starts progress tracking or marks an already finished step complete through the
 * inherited completeStep. Both methods are overrides that ActivationViewModel calls. The step use
 * case is kept as a field here only because onContinueStep needs it.
 */
package ru.obmetra.idabonent.presentation.feature.activation.activity.identification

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
import ru.obmetra.idabonent.domain.model.activation.service.ServiceStateModel
import ru.obmetra.idabonent.domain.usecase.step.BaseStep
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData
import ru.obmetra.idabonent.presentation.feature.activation.activity.base.ActivationViewModel
import ru.obmetra.idabonent.presentation.feature.activation.activity.base.flow.ActivationChange

@ExperimentalCoroutinesApi
@FlowPreview
class IdentificationViewModel(
    private val stepUseCase: StepUseCase,
    activationUseCase: GetActivationUseCase,
    stepSocket: IStepSocket
) :
    ActivationViewModel(stepUseCase, activationUseCase, stepSocket)
{
    /**
     * Each step is compared for equality against the BaseStep constants. Any other Step, including
     * steps defined for other flows, yields StepUnknownChange.
     */
    override fun onCompleteStep(step: Step): ActivationChange {
        return when (step) {
            BaseStep.CHOOSE_COMPANY -> ActivationChange.StepChooseCompanyScreenChange
            BaseStep.INPUT_E_MAIL_OR_PHONE -> ActivationChange.StepEmailOrPhoneScreenChange
            BaseStep.AGREEMENT -> ActivationChange.StepAgreementScreenChange
            BaseStep.SELECT_IDENTIFICATION -> ActivationChange.StepSelectIdentificationScreenChange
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
    }

    /**
     * The returned flow is cold, so the side effect below runs only when the caller collects it.
     * It runs once per collection because flowOf emits just the single model. For every state,
     * including the unlisted ones that do nothing, the flow then emits exactly one StepStubChange.
     */
    override fun onContinueStep(model: ActivationModel): Flow<ActivationChange> {
        return flowOf(model)
            .onEach {
                // Each resume state passes the model to completeStep wrapped as a step's out data.
                // For example, STATE_PHOTO completes the face scan step with ScanFaceOutData, and
                // STATE_COMPANY_UPDATE completes the company step with the data-free
                // CompanyOutData.
                when (it.typeServiceState) {
                    ServiceStateModel.STATE_NEW -> {
                        // A new activation has no step to complete, so only the progress feature
                        // is initialised.
                        stepUseCase.initProgressFeature()
                    }
                    ServiceStateModel.STATE_COMPANY_UPDATE -> {
                        completeStep(BaseStepOutData.CompanyOutData)
                    }
                    ServiceStateModel.STATE_PHONE_UPDATE -> {
                        // model is the same object as it here, because flowOf emits exactly the
                        // value it was given.
                        completeStep(BaseStepOutData.InputEmailOrPhoneOutData(model))
                    }
                    ServiceStateModel.STATE_PHOTO -> {
                        completeStep(BaseStepOutData.ScanFaceOutData(model))
                    }
                    ServiceStateModel.STATE_PASSPORT -> {
                        completeStep(BaseStepOutData.ResultScanDocumentOutData(model))
                    }
                    ServiceStateModel.STATE_PASSPORT_ADDRESS -> {
                        completeStep(BaseStepOutData.AddressRegistrationOutData(model))
                    }
                    ServiceStateModel.STATE_PAYMENT -> {
                        completeStep(BaseStepOutData.SignatureUserOutData(model))
                    }
                    ServiceStateModel.STATE_SIGNATURE -> {
                        completeStep(BaseStepOutData.AddressRegistrationOutData(model))
                    }
                    else -> {}
                }
            }.map {
                // The service state is discarded at this point; the single emission is always
                // StepStubChange.
                ActivationChange.StepStubChange
            }
    }
}
