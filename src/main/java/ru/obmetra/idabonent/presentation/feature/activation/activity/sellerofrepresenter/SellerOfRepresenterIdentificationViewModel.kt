/*
 * Maps completed activation steps to view-state changes and resumes an activation that was already
 * under way, based on its stored service state. Both methods override hooks of the shared
 * activation view model, which receives the same use cases and step socket. onCompleteStep is a
 * pure lookup from step to change. onContinueStep runs one side effect, either initialising
 * progress or completing a step with the model, and then emits a stub change.
 */
package ru.obmetra.idabonent.presentation.feature.activation.activity.sellerofrepresenter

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

/**
 * stepUseCase is kept as a private property as well as passed to the base class, because
 * onContinueStep calls initProgressFeature on it directly.
 */
@FlowPreview
@ExperimentalCoroutinesApi
class SellerOfRepresenterIdentificationViewModel(
    private val stepUseCase: StepUseCase,
    activationUseCase: GetActivationUseCase,
    stepSocket: IStepSocket
) : ActivationViewModel(stepUseCase, activationUseCase, stepSocket) {

    /**
     * Any step that is not listed, including the company step, maps to StepUnknownChange.
     */
    override fun onCompleteStep(step: Step): ActivationChange {
        return when (step) {
            BaseStep.SMS_CODE -> ActivationChange.StepSmsCodeScreenChange
            BaseStep.INPUT_E_MAIL_OR_PHONE -> ActivationChange.StepEmailOrPhoneScreenChange
            BaseStep.AGREEMENT -> ActivationChange.StepAgreementScreenChange
            BaseStep.SCAN_FACE -> ActivationChange.StepScanFaceScreenChange
            BaseStep.DESC_SCAN_DOCUMENT -> ActivationChange.StepDescDocumentScreenChange
            BaseStep.SCAN_DOCUMENT -> ActivationChange.StepScanDocumentScreenChange
            BaseStep.RESULT_SCAN_DOCUMENT -> ActivationChange.StepResultDocumentScreenChange
            BaseStep.DESC_REGISTRATION_DOCUMENT -> ActivationChange.StepDescRegistrationScreenChange
            BaseStep.PHOTO_DOCUMENT -> ActivationChange.StepScanRegistrationScreenChange

            // The INPUT_IMEI entry maps to the IMEI entry screen change.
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
     * Returns a cold flow: no side effect runs until it is collected, and it runs again on each
     * collection.
     */
    override fun onContinueStep(model: ActivationModel): Flow<ActivationChange> {
        return flowOf(model)
            .onEach {
                // For example, STATE_PASSPORT completes the result-of-scan step with the model,
                // and STATE_PAYMENT completes the signature step. Any other state does nothing
                // here, yet a stub change is still emitted.
                when (it.typeServiceState) {
                    // A new activation only initialises progress and completes no step.
                    ServiceStateModel.STATE_NEW ->
                        stepUseCase.initProgressFeature()
                    ServiceStateModel.STATE_COMPANY_UPDATE -> completeStep(
                        BaseStepOutData.CompanyOutData
                    )
                    ServiceStateModel.STATE_PHONE_UPDATE -> completeStep(
                        BaseStepOutData.InputEmailOrPhoneOutData(model)
                    )
                    ServiceStateModel.STATE_PHOTO -> completeStep(
                        BaseStepOutData.ScanFaceOutData(model)
                    )
                    ServiceStateModel.STATE_PASSPORT -> completeStep(
                        BaseStepOutData.ResultScanDocumentOutData(model)
                    )
                    ServiceStateModel.STATE_PASSPORT_ADDRESS -> completeStep(
                        BaseStepOutData.AddressRegistrationOutData(model)
                    )
                    // The emitted value is always StepStubChange whatever the state, so it carries
                    // no information about the step.
                    ServiceStateModel.STATE_PAYMENT -> completeStep(
                        BaseStepOutData.SignatureUserOutData(model)
                    )
                    else -> Unit
                }
            }
            .map { ActivationChange.StepStubChange }
    }
}
