/*
 * Turns a failed read notification into an error change for the chat.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatChange

internal suspend fun FlowCollector<ChatChange>.onNotifyReadMessageError(e: Throwable) {
    // Only a ResponseException emits its display message; other throwables produce no change.
    if (e is ResponseException) {
        emit(ChatChange.ErrorNotifyReadMessageChange(e.model.displayErrorMessage))
    }
}
