/*
 * Turns a failure while fetching the problem-solution state into an error message change for the
 * chat.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatChange

internal suspend fun FlowCollector<ChatChange>.onFetchProblemSolutionStateError(e: Throwable) {
    // Only a ResponseException carries a display message here; any other throwable emits nothing.
    if (e is ResponseException) {
        emit(ChatChange.ErrorMessagesChange(e.model.displayErrorMessage))
    }
}
