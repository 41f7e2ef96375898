/*
 * Holds the history screen's state, and each transition returns a modified copy that clears the
 * idle flag.
 */
package ru.obmetra.idabonent.presentation.feature.history.fragment.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.common.HistoryModel

data class HistoryViewState(
    val isIdle: Boolean = false,
    val isLoadingHistoryState: Boolean = false,
    val historyModel: List<HistoryModel>? = null,
    val errorMessage: String? = null
) : DtkBaseState {

    /**
     * Keeps any earlier list and error message, so only the flags change.
     */
    fun loadingHistoryState() = this.copy(
        isIdle = false,
        isLoadingHistoryState = true
    )

    /**
     * Leaves errorMessage as it was, so a message from an earlier failure stays set.
     */
    fun successHistoryState(
        historyModel: List<HistoryModel>
    ) = this.copy(
        isIdle = false,
        isLoadingHistoryState = false,
        historyModel = historyModel
    )

    /**
     * Keeps the previous list next to the new message.
     */
    fun errorHistoryState(
        message: String
    ) = this.copy(
        isIdle = false,
        isLoadingHistoryState = false,
        errorMessage = message
    )
}
