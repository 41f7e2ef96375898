/*
 * Sends the value from a rating action to the chat view model as problem-solution feedback, paired
 * with the YES problem state, and returns whatever that submit call returns.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import ru.obmetra.idabonent.domain.usecase.support.param.ProblemSolutionParam
import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatAction

private class SubmitRatingSender(
    private val viewModel: ChatViewModel,
) {

    // A submitted rating always means the problem was reported as solved.
    suspend operator fun invoke(
        rating: ChatAction.SubmitRating
    ) = viewModel.submitProblemSolutionFeedback(
        ProblemSolutionParam(
            ProblemSolutionParam.UserProblemState.YES,
            rating.rating,
        )
    )
}
