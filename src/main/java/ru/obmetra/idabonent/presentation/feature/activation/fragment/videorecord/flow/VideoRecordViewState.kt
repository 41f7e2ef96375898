/*
 * Immutable screen state for the video upload, produced by VideoRecordReducer; errorState and
 * successState copy it, clearing isIdle, and errorState also sets the message.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.videorecord.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState

data class VideoRecordViewState(
    val isIdle: Boolean = false,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val progressPercent: Int = 0,
    val isSuccess: Boolean = false
) : DtkBaseState {
    fun errorState(message: String) = this.copy(
        isIdle = false,
        errorMessage = message,
    )

    fun successState() = this.copy(
        isIdle = false,
    )
}
