/*
 * One-shot outcomes of a video upload: success, or an error message to show.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.videorecord

sealed class VideoRecordEffect {
    data object UploadSuccess : VideoRecordEffect()
    data class ShowError(val message: String) : VideoRecordEffect()
}
