/*
 * Lists the chat screen's actions as a closed set of DtkBaseAction subtypes, so a when over
 * ChatAction can cover every case.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction
import ru.obmetra.idabonent.domain.model.common.ProblemSolutionModel
import ru.obmetra.idabonent.domain.usecase.support.param.CreateMessageChatParam
import ru.obmetra.idabonent.domain.usecase.support.param.GetMessageChatParam

sealed class ChatAction : DtkBaseAction {

    /**
     * Actions without data are objects, so each is a single shared instance.
     */
    object FetchAccountCheckAction : ChatAction()

    object FetchMessagesChatAction : ChatAction()

    data class FetchEarlierMessagesAction(val param: Int) : ChatAction()

    data class GetMessageChatAction(val param: GetMessageChatParam) : ChatAction()

    data class SendMessageChatAction(val param: CreateMessageChatParam) : ChatAction()

    object DismissDialogs : ChatAction()

    object ShowProblemSolutionDialog : ChatAction()

    /**
     * Pairs the accepted flag with the ProblemSolutionModel it answers; as a data class it
     * compares by both fields.
     */
    data class SubmitProblemSolution(
        val accepted: Boolean,
        val problemSolutionModel: ProblemSolutionModel,
    ) : ChatAction()

    data class SubmitRating(val rating: Int) : ChatAction()

    object SendNotifyReadMessageAction : ChatAction()
}
