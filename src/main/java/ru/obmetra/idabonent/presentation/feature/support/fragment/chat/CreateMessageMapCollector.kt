package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatChange

/**
 * The upstream value, null or not, is discarded; only its arrival produces a change.
 */
class CreateMessageMapCollector<T>(
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {

    // Every upstream result is mapped to the same stub change.
    override suspend fun emit(value: Any?) {
        downstream.emit(ChatChange.StubCreateMessageChange)
    }
}
