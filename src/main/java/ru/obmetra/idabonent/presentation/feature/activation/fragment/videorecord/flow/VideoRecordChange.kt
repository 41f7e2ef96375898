/*
 * State updates during an upload (loading, progress percent, success or error message) that
 * VideoRecordReducer folds into VideoRecordViewState.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.videorecord.flow

sealed class VideoRecordChange {
    data object LoadingChange : VideoRecordChange()
    data class ProgressChange(val percent: Int) : VideoRecordChange()
    data object SuccessChange : VideoRecordChange()
    data class ErrorChange(val message: String) : VideoRecordChange()
}
