package ru.obmetra.idabonent.presentation.feature.activation.fragment.videorecord

import ru.obmetra.idabonent.presentation.feature.activation.fragment.videorecord.flow.VideoRecordViewState

/**
 * What the video record screen shows. A negative upload progress means the upload has not started
 * yet (the video is being prepared).
 */
sealed class VideoRecordState {
    object Idle : VideoRecordState()
    data class Uploading(val progress: Int) : VideoRecordState()
    object Success : VideoRecordState()
    data class Error(val message: String) : VideoRecordState()

    companion object {
        /**
         * Success wins over an error message; loading at 0 percent counts as not started.
         */
        fun from(state: VideoRecordViewState): VideoRecordState = when {
            state.isSuccess -> Success
            state.errorMessage != null -> Error(state.errorMessage)
            state.isLoading -> Uploading(if (state.progressPercent > 0) state.progressPercent else -1)
            else -> Idle
        }
    }
}
