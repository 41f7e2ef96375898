/*
 * Maps each upload change onto a copy of the view state with no side effects; fields a change does
 * not name keep their previous values.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.videorecord.flow

class VideoRecordReducer : (VideoRecordViewState, VideoRecordChange) -> VideoRecordViewState {
    override fun invoke(
        state: VideoRecordViewState,
        change: VideoRecordChange
    ): VideoRecordViewState = when (change) {
        is VideoRecordChange.LoadingChange -> state.copy(
            isIdle = false,
            isLoading = true,
            errorMessage = null
        )
        is VideoRecordChange.ProgressChange -> state.copy(
            isLoading = true,
            progressPercent = change.percent
        )
        is VideoRecordChange.SuccessChange -> state.copy(
            isLoading = false,
            isSuccess = true,
            progressPercent = 100
        )
        is VideoRecordChange.ErrorChange -> state.copy(
            isLoading = false,
            errorMessage = change.message
        )
    }
}
