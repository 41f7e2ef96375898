/*
 * Forwards only SubmitRating actions to the wrapped collector and drops every other value.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatAction

class SubmitRatingFilterCollector<T>(
    private val downstream: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Null and values of other types are discarded without emitting anything.
        if (value is ChatAction.SubmitRating) {
            downstream.emit(value)
        }
    }
}
