/*
 * Wraps a feature-state flow as a flow of chat changes: collecting it collects the source, and
 * every state passes through the problem-solution collector.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.model.common.FeatureStateModel
import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatChange

public class ChatViewModelFetchProblemSolutionStateMap(
    private val source: Flow<FeatureStateModel>
) : Flow<ChatChange> {

    /**
     * Each collection builds a fresh collector bound to this call's downstream, so two collectors
     * never share one.
     */
    override suspend fun collect(collector: FlowCollector<ChatChange>) {
        source.collect(
            collector = ChatViewModelFetchProblemSolutionStateCollector(
                downstream = collector
            )
        )
    }
}
