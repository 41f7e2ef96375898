package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatChange

/**
 * Only ResponseException emits; its message is passed on even when empty.
 */
private suspend fun FlowCollector<ChatChange>.emitEarlierMessagesError(e: Throwable) {
    when (e) {
        is ResponseException -> {
            emit(ChatChange.ErrorMessagesChange(e.model.displayErrorMessage))
        }
    }
}
