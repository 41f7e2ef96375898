/*
 * Wraps a downstream collector and passes on only ChatAction.SubmitProblemSolution values,
 * dropping the rest. SubmitSolutionFilterFlow installs it around each of its collectors.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatAction

class SubmitSolutionFilterCollector(private val collector: FlowCollector<Any>) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is ChatAction.SubmitProblemSolution) {
            collector.emit(value)
        }
    }
}
