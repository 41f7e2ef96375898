/*
 * Inputs the video record screen sends to its store: upload a given file, or check the video
 * recording status.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.videorecord.flow

import java.io.File

import ru.lordatix.lib.architecture.mvi.DtkBaseAction

sealed class VideoRecordAction : DtkBaseAction {
    data class StartUpload(val file: File) : VideoRecordAction()
    data object CheckVideoRecordStatusAction : VideoRecordAction()
}
