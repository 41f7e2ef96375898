/*
 * Maps each upstream value to one DismissDialogsChange emitted to the downstream collector.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatChange

class ChatViewModelSubmitFeedbackCollector<T>(
    private val downstream: FlowCollector<ChatChange>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {

        // The incoming value is never read, so any type T works.
        val change = ChatChange.DismissDialogsChange
        downstream.emit(change)
    }
}
