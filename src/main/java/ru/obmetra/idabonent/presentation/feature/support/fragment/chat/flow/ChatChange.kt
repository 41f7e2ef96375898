/*
 * Lists each kind of update the chat screen's state can receive. These cover loading, empty,
 * success and error outcomes for fetching, sending and marking messages read, plus
 * account-confirmation checks and the problem-solution and rating dialogs. ChatReducer matches
 * each subclass and turns it into a new SupportViewState.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow

import ru.obmetra.idabonent.domain.model.common.ProblemSolutionModel
import ru.obmetra.idabonent.domain.model.support.MessageChatModel

sealed class ChatChange {
    object AwaitingMessagesChange : ChatChange()
    /**
     * Carries the loaded message list, while SuccessEarlierMessagesChange below carries a batch of
     * earlier messages that the reducer handles separately.
     */
    class SuccessMessagesChange(val model: List<MessageChatModel>) : ChatChange()
    class SuccessEarlierMessagesChange(val model: List<MessageChatModel>) : ChatChange()
    object EmptyMessagesChange : ChatChange()
    object EmptyEarlierMessagesChange : ChatChange()
    class ErrorMessagesChange(val message: String) : ChatChange()
    object AwaitingCreateMessageChange : ChatChange()
    object AwaitingNotifyReadMessageChange : ChatChange()
    object StubCreateMessageChange : ChatChange()
    class ErrorCreateMessageChange(val message: String) : ChatChange()
    object SuccessNotifyReadMessageChange : ChatChange()
    class ErrorNotifyReadMessageChange(val message: String) : ChatChange()
    class SuccessGetMessageChange(val model: MessageChatModel) : ChatChange()
    object AwaitingFetchAccountCheckChange : ChatChange()
    object NotRequiredConfirmAccountChange : ChatChange()
    class RequiredConfirmAccountChange(val message: String) : ChatChange()
    /**
     * Flag and model travel together and the model may be null; the reducer passes them to
     * solutionProblemDialogState with the model first and the flag second.
     */
    data class ShowProblemSolutionDialogChange(
        val showProblemSolutionDialog: Boolean,
        val problemSolutionModel: ProblemSolutionModel?
    ) : ChatChange()

    data class ShowRatingDialogChange(val problemSolutionModel: ProblemSolutionModel) : ChatChange()
    object DismissDialogsChange : ChatChange()
}
