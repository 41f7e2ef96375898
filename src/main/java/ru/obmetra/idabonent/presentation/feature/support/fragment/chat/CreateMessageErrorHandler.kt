package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.NullOrEmptyValueException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatChange

private class CreateMessageErrorHandler {

    // Other errors become an error change with their own message.
    suspend operator fun invoke(collector: FlowCollector<Any?>, e: Throwable) {
        when (e) {
            is NullOrEmptyValueException -> {
                // A null or empty value counts as success and emits the same stub change as
                // CreateMessageMapCollector.
                collector.emit(ChatChange.StubCreateMessageChange)
            }

            is ResponseException -> {
                // A ResponseException produces an error change carrying its display message.
                collector.emit(ChatChange.ErrorCreateMessageChange(e.model.displayErrorMessage))
            }

            else -> collector.emit(ChatChange.ErrorCreateMessageChange(e.message.orEmpty()))
        }
    }
}
