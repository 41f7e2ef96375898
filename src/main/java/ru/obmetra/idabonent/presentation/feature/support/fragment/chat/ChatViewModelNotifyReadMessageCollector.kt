/*
 * Ignores the value of a read-notification result and reports only that it arrived successfully.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatChange

public class ChatViewModelNotifyReadMessageCollector<T>(
    private val downstream: FlowCollector<ChatChange>
) : FlowCollector<T> {

    /**
     * Every value, whatever its type T, yields the same success change.
     */
    override suspend fun emit(value: T) {
        downstream.emit(ChatChange.SuccessNotifyReadMessageChange)
    }
}
