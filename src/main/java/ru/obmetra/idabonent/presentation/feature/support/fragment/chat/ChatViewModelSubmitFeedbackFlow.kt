/*
 * Adapts a flow of arbitrary values into a ChatChange flow in which every source element becomes
 * one DismissDialogsChange.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatChange

class ChatViewModelSubmitFeedbackFlow(
    private val flow: Flow<Any?>,
) : Flow<ChatChange> {

    override suspend fun collect(collector: FlowCollector<ChatChange>) {

        // The source is collected anew on each collect call of this flow.
        flow.collect(
            collector = ChatViewModelSubmitFeedbackCollector<Any?>(
                downstream = collector,
            )
        )
    }
}
