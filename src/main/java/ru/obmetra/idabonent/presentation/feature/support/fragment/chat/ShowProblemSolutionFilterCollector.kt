/*
 * Forwards only ShowProblemSolutionDialog actions to the wrapped collector and drops every other
 * value.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatAction

class ShowProblemSolutionFilterCollector<T>(
    private val downstream: FlowCollector<Any?>,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Null and any value of another type fail this check and are discarded.
        if (value is ChatAction.ShowProblemSolutionDialog) {
            downstream.emit(value)
        }
    }
}
