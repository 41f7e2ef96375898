/*
 * Collects key-value context for a video upload in a shared map and sends it to the crash
 * reporting service as a recorded exception. Values build up through storeTelemetryData until an
 * emit call tags the batch as success or error, then copies and clears the map. Each report
 * therefore carries only the keys stored since the previous one. recordFlowVideoRecordingFlag
 * stores its flag the same way and reports a mismatch at once when the flag is false.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.videorecord

import ru.obmetra.idabonent.data.service.AbonentCrashlyticsService

object VideoUploadCrashlyticsLogger {

    private const val VIDEO_TAG = "video_tag"
    private const val VIDEO_FLOW_TAG = "video_flowVideoRecording"
    private const val VIDEO_ACTIVATION_ID_TAG = "video_activationId"

    private const val SUCCESS_MESSAGE = "success"
    private const val ERROR_MESSAGE = "error"

    /**
     * Pending keys held until the next emit; storing the same key again overwrites the earlier
     * value.
     */
    private val data = mutableMapOf<String, String>()

    fun storeTelemetryData(key: String, value: Any?) {
        // Null is stored as the text null; for example, key flowVideoRecording becomes
        // video_flowVideoRecording.
        data["video_$key"] = value?.toString() ?: "null"
    }

    fun emitSuccessTelemetry(tag: String) {
        sendTelemetryData(tag, isError = false, throwable = null)
    }

    fun emitErrorTelemetry(tag: String, throwable: Throwable? = null) {
        sendTelemetryData(tag, isError = true, throwable = throwable)
    }

    private fun sendTelemetryData(
        tag: String,
        isError: Boolean,
        throwable: Throwable?
    ) {
        val videoTag = "${
            if (isError) ERROR_MESSAGE
            else SUCCESS_MESSAGE
        }-$tag"

        data[VIDEO_TAG] = videoTag
        val customKeys = HashMap(data)
        // Only the copy is sent, and the map is cleared so the next report starts empty.
        data.clear()

        // Success reports also go through recordException; with no throwable, tag upload yields a
        // RuntimeException whose message is success-upload.
        val crashThrowable = throwable ?: RuntimeException(videoTag)
        AbonentCrashlyticsService.recordException(
            exception = crashThrowable,
            additionalData = customKeys
        )
    }

    fun recordFlowVideoRecordingFlag(
        activationId: Any?,
        flowVideoRecording: Boolean?
    ) {
        storeTelemetryData("flowVideoRecording", flowVideoRecording)

        // Only an explicit false reports here, while null or true just store the flag; this report
        // uses its own map and leaves pending data in place.
        if (flowVideoRecording == false) {
            AbonentCrashlyticsService.recordException(
                exception = IllegalStateException("Видеофиксация была выключена на момент начала активации, и была включена во время активации"),
                additionalData = mapOf(
                    VIDEO_ACTIVATION_ID_TAG to (activationId?.toString() ?: "null"),
                    VIDEO_FLOW_TAG to "false",
                    VIDEO_TAG to "flow_videoRecording_mismatch"
                )
            )
        }
    }
}
