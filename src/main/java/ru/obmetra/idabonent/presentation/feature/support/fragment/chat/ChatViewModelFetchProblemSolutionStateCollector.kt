/*
 * Turns each feature state it receives into one problem-solution dialog change and passes that
 * change straight to the downstream chat collector.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.model.common.FeatureStateModel
import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatChange

public class ChatViewModelFetchProblemSolutionStateCollector(
    private val downstream: FlowCollector<ChatChange>
) : FlowCollector<FeatureStateModel> {

    override suspend fun emit(value: FeatureStateModel) {
        // The flag is true only when a solution is present, so a null solution gives false paired
        // with null.
        downstream.emit(
            value = ChatChange.ShowProblemSolutionDialogChange(
                value.problemSolution != null,
                value.problemSolution
            )
        )
    }
}
