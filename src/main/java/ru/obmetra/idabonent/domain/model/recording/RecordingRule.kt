package ru.obmetra.idabonent.domain.model.recording

import ru.obmetra.idabonent.domain.contract.recording.CaptureMode

data class RecordingRule(
    val enabledRecording: Boolean,
    val isNeedFrontCamera: Boolean = false,
    val mode: CaptureMode = CaptureMode.PIXEL_COPY,
    val targetViewId: Int? = null,
    val allowConcurrent: Boolean = false
) {
    companion object {
        /**
         * paused equals disabled under data-class equality, so only a reference check can tell
         * them apart.
         */
        val disabled = RecordingRule(enabledRecording = false)
        val paused = RecordingRule(enabledRecording = false)
    }
}
