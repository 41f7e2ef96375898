package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatAction

/**
 * Turns a ShowProblemSolutionDialog action into a problem-solution state fetch on the view model.
 */
private class ShowProblemSolutionFetcher(
    private val viewModel: ChatViewModel,
) {

    // The action itself carries no data; it only triggers loading the state.
    suspend operator fun invoke(
        action: ChatAction.ShowProblemSolutionDialog
    ) = viewModel.fetchProblemSolutionState()
}
