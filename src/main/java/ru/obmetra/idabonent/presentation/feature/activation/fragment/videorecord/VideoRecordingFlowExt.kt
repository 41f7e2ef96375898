package ru.obmetra.idabonent.presentation.feature.activation.fragment.videorecord

import ru.obmetra.idabonent.domain.model.activation.ActivationModel

/**
 * Telemetry of the video record step of an activation.
 */
object VideoRecordingFlowExt {

    /**
     * Reports that the video record step of the activation is done, with the recording flag its
     * flow had at that moment.
     */
    fun decActivationStep(flow: ActivationModel.FlowModel, activationId: Any?) {
        VideoUploadCrashlyticsLogger.storeTelemetryData("activationId", activationId)
        VideoUploadCrashlyticsLogger.storeTelemetryData("flowVideoRecording", flow.videoRecording)
        VideoUploadCrashlyticsLogger.emitSuccessTelemetry("video_step_done")
    }
}
