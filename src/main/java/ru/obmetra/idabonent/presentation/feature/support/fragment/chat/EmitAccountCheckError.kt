/*
 * Maps a failed account check to a chat change. A ResponseException with an empty display message
 * means no confirmation is needed; otherwise its message requests confirmation.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatChange

private suspend fun FlowCollector<ChatChange>.emitAccountCheckError(e: Throwable) {
    // Throwables other than ResponseException match no branch, so nothing is emitted for them.
    when (e) {
        is ResponseException -> {
            if (e.model.displayErrorMessage.isEmpty()) {
                emit(ChatChange.NotRequiredConfirmAccountChange)
            } else {
                emit(ChatChange.RequiredConfirmAccountChange(e.model.displayErrorMessage))
            }
        }
    }
}
