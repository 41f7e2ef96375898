/*
 * A Flow wrapper that re-collects the upstream flow on every collect call, through
 * SubmitSolutionFilterCollector. Its collectors therefore receive only SubmitProblemSolution
 * actions.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SubmitSolutionFilterFlow(private val flow: Flow<Any>) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        flow.collect(SubmitSolutionFilterCollector(collector))
    }
}
