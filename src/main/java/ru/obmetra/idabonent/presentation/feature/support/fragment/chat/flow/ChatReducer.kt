/*
 * Folds one ChatChange into a SupportViewState and returns the result. Each branch calls the
 * SupportViewState method that matches the change and passes along any payload it carries, such as
 * a message list, a single message, an error text or a dialog model. The reducer holds no state of
 * its own.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow

/**
 * Implements the two-argument function type, so an instance can be passed or called anywhere a
 * (SupportViewState, ChatChange) -> SupportViewState function is expected.
 */
class ChatReducer : (SupportViewState, ChatChange) -> SupportViewState {
    /**
     * The when is the expression result over a sealed class, so it must cover every subclass, and
     * a new ChatChange without a branch here will not compile. DismissDialogsChange returns the
     * incoming state unchanged.
     */
    override fun invoke(
        state: SupportViewState,
        change: ChatChange
    ): SupportViewState = when (change) {
        is ChatChange.AwaitingMessagesChange ->
            state.awaitingMessages()

        is ChatChange.SuccessMessagesChange ->
            state.successMessages(change.model)

        is ChatChange.SuccessEarlierMessagesChange ->
            state.successEarlierMessages(change.model)

        is ChatChange.EmptyMessagesChange ->
            state.emptyMessages()

        is ChatChange.EmptyEarlierMessagesChange ->
            state.emptyEarlierMessages()

        is ChatChange.ErrorMessagesChange ->
            state.errorMessages(change.message)

        is ChatChange.AwaitingCreateMessageChange ->
            state.awaitingCreateMessage()

        is ChatChange.StubCreateMessageChange ->
            state.stubCreateMessage()

        is ChatChange.ErrorCreateMessageChange ->
            state.errorCreateMessage(change.message)

        is ChatChange.SuccessGetMessageChange ->
            state.successGetMessage(change.model)

        is ChatChange.AwaitingNotifyReadMessageChange ->
            state.awaitingNotifyReadMessage()

        is ChatChange.SuccessNotifyReadMessageChange ->
            state.successNotifyReadMessage()

        is ChatChange.ErrorNotifyReadMessageChange ->
            state.errorNotifyReadMessage(change.message)

        is ChatChange.AwaitingFetchAccountCheckChange ->
            state.awaitingFetchAccountCheckState()

        is ChatChange.NotRequiredConfirmAccountChange ->
            state.notRequiredConfirmAccountState()

        is ChatChange.RequiredConfirmAccountChange ->
            state.requiredConfirmAccountState(change.message)

        is ChatChange.ShowProblemSolutionDialogChange ->
            state.solutionProblemDialogState(
                change.problemSolutionModel,
                change.showProblemSolutionDialog
            )

        is ChatChange.ShowRatingDialogChange ->
            state.solutionProblemRatingDialogState(change.problemSolutionModel)

        is ChatChange.DismissDialogsChange ->
            state
    }
}
