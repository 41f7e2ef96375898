package ru.obmetra.idabonent.presentation.feature.activation.activity.sim_seller

import ru.obmetra.idabonent.domain.contract.recording.CaptureMode
import ru.obmetra.idabonent.domain.contract.recording.RecordingPolicy
import ru.obmetra.idabonent.domain.model.recording.RecordingRule
import ru.obmetra.idabonent.presentation.feature.activation.activity.base.flow.ActivationViewState

/**
 * Recording of a seller-assisted activation: the screen is recorded from the document
 * description up to the subscriber's signature. The front camera is added except on the screens
 * whose own camera is in use (document scan, registration photo); the video record step and
 * everything before the document pause the recording.
 */
class SimSellerRecordingPolicy : RecordingPolicy {

    override fun ruleFor(state: ActivationViewState): RecordingRule = with(state) {
        when {
            isStepScanDocumentScreenState || isStepScanRegistrationScreenState || isStepDocumentRepeat ->
                RecordingRule(enabledRecording = true, isNeedFrontCamera = false, mode = CaptureMode.PIXEL_COPY)
            isStepDescDocumentScreenState || isStepResultScanDocumentScreenState ||
                isStepDescRegistrationScreenState || isStepAddressRegistrationScreenState || isAddressStep ||
                isStepDataForSmevScreenState || isStepWaitingFindUserInSmevScreenState ||
                isStepSmevUserFailedScreenState || isStepEntryImeiScreenState ||
                isStepContractScreenState || isStepComplianceScreenState ||
                isStepSellerSignatureScreenState || isStepSignatureScreenState ->
                RecordingRule(enabledRecording = true, isNeedFrontCamera = true, mode = CaptureMode.PIXEL_COPY)
            else -> RecordingRule(enabledRecording = false)
        }
    }
}
