package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatChange

/**
 * A ResponseException emits its display message, passed on even when empty; any other throwable
 * its own message.
 */
private suspend fun FlowCollector<ChatChange>.emitEarlierMessagesError(e: Throwable) {
    when (e) {
        is ResponseException -> {
            emit(ChatChange.ErrorMessagesChange(e.model.displayErrorMessage))
        }
        else -> emit(ChatChange.ErrorMessagesChange(e.message.orEmpty()))
    }
}
