/*
 * Moves the activation flow from one step to the next for this view model, building on the shared
 * activation base class. onContinueStep reads the service state of a loaded activation. It either
 * starts progress tracking or passes the matching step output to the inherited completeStep, and
 * in every case it then emits one stub change. onCompleteStep turns a finished step into the
 * change that opens the next screen. The step use case is kept here as a private field and also
 * passed to the base class, so both use the same instance.
 */
package ru.obmetra.idabonent.presentation.feature.activation.activity.network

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
 * Both coroutine opt-in markers sit on the class, so any code that uses it must opt in to the same
 * experimental and preview APIs.
 */
@ExperimentalCoroutinesApi
@FlowPreview
class NetworkViewModel(
    private val stepUseCase: StepUseCase,
    activationUseCase: GetActivationUseCase,
    stepSocket: IStepSocket
) : ActivationViewModel(stepUseCase, activationUseCase, stepSocket) {

    /**
     * Returns a cold flow of exactly one element, so the state handling runs only when the flow is
     * collected and runs again on each new collection.
     */
    override fun onContinueStep(
        model: ActivationModel
    ): Flow<ActivationChange> {
        // onEach runs the state's side effect before map replaces the model with StepStubChange,
        // so collectors never receive the model itself. States not listed fall through to Unit: no
        // step is completed, yet the stub change is still emitted.
        return flowOf(model)
            .onEach { model ->
                when (model.typeServiceState) {
                    // For a new service no step output is built, and progress tracking is
                    // initialised through the use case instead.
                    ServiceStateModel.STATE_NEW -> {
                        stepUseCase.initProgressFeature()
                    }
                    // Each later state wraps the whole model in one step's output data. For
                    // example, STATE_PHONE_CONFIRMED completes the SMS code step, not the contact
                    // data step.
                    ServiceStateModel.STATE_PHONE_UPDATE -> {
                        completeStep(
                            BaseStepOutData.ContactDataOutData(model)
                        )
                    }
                    ServiceStateModel.STATE_PHONE_CONFIRMED -> {
                        completeStep(
                            BaseStepOutData.SmsCodeOutData(model)
                        )
                    }
                    ServiceStateModel.STATE_PASSPORT_ADDRESS -> {
                        completeStep(
                            BaseStepOutData.AddressRegistrationOutData(model)
                        )
                    }
                    ServiceStateModel.STATE_TARIFF -> {
                        completeStep(
                            BaseStepOutData.TariffOutData(model)
                        )
                    }
                    ServiceStateModel.STATE_PHOTO -> {
                        completeStep(
                            BaseStepOutData.ScanFaceOutData(model)
                        )
                    }
                    // State names and the steps they complete differ here. STATE_PASSPORT
                    // completes the document scan result step, and STATE_PAYMENT completes the
                    // user signature step.
                    ServiceStateModel.STATE_PASSPORT -> {
                        completeStep(
                            BaseStepOutData.ResultScanDocumentOutData(model)
                        )
                    }
                    ServiceStateModel.STATE_PAYMENT -> {
                        completeStep(
                            BaseStepOutData.SignatureUserOutData(model)
                        )
                    }
                    else -> Unit
                }
            }
            .map { ActivationChange.StepStubChange }
    }


    /**
     * Compares the step by equality against each BaseStep value. Any other step, including a value
     * of another Step type, yields StepUnknownChange.
     */
    override fun onCompleteStep(step: Step): ActivationChange {
        return when (step) {
            BaseStep.CONTACT_DATA -> {
                ActivationChange.StepContactScreenChange
            }
            BaseStep.SMS_CODE -> {
                ActivationChange.StepSmsCodeScreenChange
            }
            BaseStep.INPUT_IMEI -> {
                ActivationChange.StepEntryImeiScreenChange
            }
            BaseStep.TARIFF -> {
                ActivationChange.StepTariffScreenChange
            }
            BaseStep.AGREEMENT -> {
                ActivationChange.StepAgreementScreenChange
            }
            BaseStep.CONTRACT -> {
                ActivationChange.StepContractScreenChange
            }
            BaseStep.COMPLIANCE -> {
                ActivationChange.StepComplianceScreenChange
            }
            BaseStep.SIGNATURE_USER -> {
                ActivationChange.StepSignatureScreenChange
            }
            BaseStep.PAYMENT -> {
                ActivationChange.StepPaymentScreenChange
            }
            BaseStep.SCAN_FACE -> {
                ActivationChange.StepScanFaceScreenChange
            }
            BaseStep.DESC_SCAN_DOCUMENT -> {
                ActivationChange.StepDescDocumentScreenChange
            }
            BaseStep.SCAN_DOCUMENT -> {
                ActivationChange.StepScanDocumentScreenChange
            }
            BaseStep.RESULT_SCAN_DOCUMENT -> {
                ActivationChange.StepResultDocumentScreenChange
            }
            BaseStep.DESC_REGISTRATION_DOCUMENT -> {
                ActivationChange.StepDescRegistrationScreenChange
            }
            // PHOTO_DOCUMENT opens the registration scan screen, and not a screen named after a
            // document photo.
            BaseStep.PHOTO_DOCUMENT -> {
                ActivationChange.StepScanRegistrationScreenChange
            }
            BaseStep.INPUT_ADDRESS_DOCUMENT -> {
                ActivationChange.StepAddressRegistrationScreenChange
            }
            // ACCEPT_REGISTRATION and DECLINE give accept and decline activation changes instead
            // of a screen change.
            BaseStep.ACCEPT_REGISTRATION -> {
                ActivationChange.StepAcceptActivationChange
            }
            BaseStep.DECLINE -> {
                ActivationChange.StepDeclineActivationChange
            }
            else -> ActivationChange.StepUnknownChange
        }
    }
}
