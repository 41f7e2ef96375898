/*
 * Lists the three outcomes of a history load; HistoryReducer turns each one into the next
 * HistoryViewState.
 */
package ru.obmetra.idabonent.presentation.feature.history.fragment.flow

import ru.obmetra.idabonent.domain.model.common.HistoryModel

sealed class HistoryChange {

    object LoadingHistoryChange : HistoryChange()

    data class ErrorHistoryChange(
        val message: String
    ) : HistoryChange()

    data class SuccessHistoryChange(
        val model: List<HistoryModel>
    ) : HistoryChange()
}
