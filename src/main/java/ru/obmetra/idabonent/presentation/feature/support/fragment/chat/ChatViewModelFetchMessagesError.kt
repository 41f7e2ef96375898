package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatChange

/**
 * A ResponseException yields an error change carrying its display message; any other
 * throwable one carrying its own message.
 */
internal suspend fun FlowCollector<ChatChange>.onFetchMessagesError(e: Throwable) {
    if (e is ResponseException) {
        emit(ChatChange.ErrorMessagesChange(e.model.displayErrorMessage))
    } else emit(ChatChange.ErrorMessagesChange(e.message.orEmpty()))
}
