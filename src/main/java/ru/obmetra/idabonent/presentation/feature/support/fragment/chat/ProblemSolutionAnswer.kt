package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import kotlinx.coroutines.flow.flowOf

import ru.obmetra.idabonent.domain.usecase.support.param.ProblemSolutionParam
import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatAction
import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatChange

// An accepted solution opens the rating dialog; a rejected one is reported back as feedback.
internal suspend fun ChatViewModel.handleProblemSolutionAnswer(solution: ChatAction.SubmitProblemSolution) = if (solution.accepted) {
    flowOf(ChatChange.ShowRatingDialogChange(solution.problemSolutionModel))
}
else {
    // Rejection always sends the fixed NO state; unlike the accepted branch, the solution model is
    // not passed along.
    submitProblemSolutionFeedback(ProblemSolutionParam(ProblemSolutionParam.UserProblemState.NO))
}
