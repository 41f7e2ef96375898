/*
 * Drives the support chat screen as an MVI view model. Each ChatAction passed to bind is routed to
 * one use case flow. That flow turns its result or failure into ChatChange values, and ChatReducer
 * folds those into a SupportViewState written to stateLiveData. Socket messages and reconnects
 * enter the same path by dispatching actions from init, so live messages and history reloads are
 * reduced like user actions. The caller drives socket subscription separately through
 * subscribeSocket and unsubscribeSocket, using the room and event hashes.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.chat

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.scan
import ru.lordatix.lib.architecture.mvi.DtkBaseViewModel
import ru.obmetra.idabonent.data.ws.socket.SocketProvider
import ru.obmetra.idabonent.data.ws.socket.chat.IChatSocket
import ru.obmetra.idabonent.domain.contract.usecase.CreateMessageChatUseCase
import ru.obmetra.idabonent.domain.contract.usecase.FetchEarlierMessagesChatUseCase
import ru.obmetra.idabonent.domain.contract.usecase.FetchMessagesChatUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetAccountCheckUseCase
import ru.obmetra.idabonent.domain.contract.usecase.GetStateFeatureUseCase
import ru.obmetra.idabonent.domain.contract.usecase.NotifyReadMessageChatUseCase
import ru.obmetra.idabonent.domain.contract.usecase.SendProblemSolutionRateUseCase
import ru.obmetra.idabonent.domain.exception.NullOrEmptyValueException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.account.AccountCheckModel
import ru.obmetra.idabonent.domain.model.support.MessageChatModel
import ru.obmetra.idabonent.domain.usecase.support.param.CreateMessageChatParam
import ru.obmetra.idabonent.domain.usecase.support.param.GetMessageChatParam
import ru.obmetra.idabonent.domain.usecase.support.param.ProblemSolutionParam
import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatAction
import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatChange
import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatReducer
import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.SupportViewState

/**
 * Takes its use cases and the chat socket through the constructor; socketProvider is not kept as a
 * field and is used only in init to register the reconnect callback.
 */
@ExperimentalCoroutinesApi
@FlowPreview
class ChatViewModel(
    private val fetchMessagesChatUseCase: FetchMessagesChatUseCase,
    private val fetchEarlierMessagesChatUseCase: FetchEarlierMessagesChatUseCase,
    private val createMessageChatUseCase: CreateMessageChatUseCase,
    private val notifyReadMessageChatUseCase: NotifyReadMessageChatUseCase,
    private val getAccountCheckUseCase: GetAccountCheckUseCase,
    private val chatSocket: IChatSocket,
    socketProvider: SocketProvider,
    private val getStateFeatureUseCase: GetStateFeatureUseCase,
    private val sendProblemSolutionRateUseCase: SendProblemSolutionRateUseCase,
) : DtkBaseViewModel<ChatAction, SupportViewState>() {

    /**
     * One reducer instance serves every scan started in bind.
     */
    private val reducer = ChatReducer()

    init {
        // Incoming socket messages are fed back into the action pipeline
        chatSocket.onMessage()
            .map { message: MessageChatModel -> GetMessageChatParam(message) }
            .onEach { dispatch(ChatAction.GetMessageChatAction(it)) }
            .launchIn(viewModelScope)

        // After a reconnect the history is reloaded
        socketProvider.reconnect {
            // Reloading through dispatch sends the refreshed history through bind and the reducer,
            // the same way as a user-triggered fetch.
            dispatch(ChatAction.FetchMessagesChatAction)
        }
    }

    /**
     * Forwards the room and event hashes to the chat socket unchanged.
     */
    fun subscribeSocket(
        roomHash: String,
        eventHash: String
    ) {
        chatSocket.subscribe(
            roomHash = roomHash,
            eventHash = eventHash,
        )
    }

    /**
     * Unsubscribing needs only the event hash, the same value given to subscribeSocket.
     */
    fun unsubscribeSocket(eventHash: String) {
        chatSocket.unsubscribe(eventHash)
    }

    /**
     * Each call wraps the single action in its own flowOf, so at most one filtered branch below
     * emits and the rest complete empty. The scan is seeded afresh on every call with an idle
     * state, so the reducer starts from that seed rather than from the last published state.
     */
    override fun bind(action: ChatAction) {
        // Scan emits the idle seed first and the filter drops it, so only states the reducer
        // produced as non-idle reach stateLiveData. Each call launches its own collection in
        // viewModelScope, and it ends when its branch completes.
        merge(
            flowOf(action)
                .filterIsInstance<ChatAction.FetchMessagesChatAction>()
                .flatMapConcat { fetchMessages() },

            flowOf(action)
                .filterIsInstance<ChatAction.FetchEarlierMessagesAction>()
                .flatMapConcat { fetchEarlierMessages(it.param) },

            flowOf(action)
                .filterIsInstance<ChatAction.SendMessageChatAction>()
                .flatMapConcat { createMessage(it.param) },

            flowOf(action)
                .filterIsInstance<ChatAction.SendNotifyReadMessageAction>()
                .flatMapConcat { sendNotifyReadMessage(it) },

            flowOf(action)
                .filterIsInstance<ChatAction.GetMessageChatAction>()
                .map { ChatChange.SuccessGetMessageChange(it.param.message) },

            flowOf(action)
                .filterIsInstance<ChatAction.FetchAccountCheckAction>()
                .flatMapConcat { fetchAccountCheck() },

            flowOf(action)
                .filterIsInstance<ChatAction.ShowProblemSolutionDialog>()
                .flatMapConcat { fetchProblemSolutionState() },

            flowOf(action)
                .filterIsInstance<ChatAction.SubmitProblemSolution>()
                .flatMapConcat { handleProblemSolutionAnswer(it) },

            flowOf(action)
                .filterIsInstance<ChatAction.SubmitRating>()
                .flatMapConcat {
                    // A rating is always sent with the YES problem state, so submitting a rating
                    // counts as the user confirming the problem was solved.
                    submitProblemSolutionFeedback(ProblemSolutionParam(ProblemSolutionParam.UserProblemState.YES, it.rating))
                },

            flowOf(action)
                .filterIsInstance<ChatAction.DismissDialogs>()
                .map { ChatChange.DismissDialogsChange },

        ).scan(SupportViewState(isIdle = true), reducer::invoke)
            .filter { !it.isIdle }
            .onEach { stateLiveData.value = it }
            .launchIn(viewModelScope)
    }

    /**
     * The use case list is reversed before classification, so [c, b, a] is shown as [a, b, c].
     * Start and error changes come from onFetchMessagesStart and onFetchMessagesError.
     */
    internal fun fetchMessages(): Flow<ChatChange> =
        fetchMessagesChatUseCase.execute()
            .map { checkActualMessagesResult(it.reversed()) }
            .onStart { onFetchMessagesStart() }
            .catch { onFetchMessagesError(it) }

    /**
     * The offset goes to the use case untouched. The page is reversed like the first load, and an
     * empty page yields EmptyEarlierMessagesChange, which is a different change from the initial
     * EmptyMessagesChange.
     */
    internal fun fetchEarlierMessages(offset: Int): Flow<ChatChange> =
        fetchEarlierMessagesChatUseCase.execute(offset)
            .map { checkActualEarlierMessagesResult(it.reversed()) }
            .onStart { emit(ChatChange.AwaitingMessagesChange) }
            .catch {
                // Server errors show the response model's display text; any other throwable shows
                // its message, or an empty string when it has none.
                if (it is ResponseException) emit(ChatChange.ErrorMessagesChange(it.model.displayErrorMessage))
                else emit(ChatChange.ErrorMessagesChange(it.message.orEmpty()))
            }

    /**
     * The use case value is ignored: any emitted item, whatever its type, maps to
     * StubCreateMessageChange after the awaiting change.
     */
    internal fun createMessage(param: CreateMessageChatParam): Flow<ChatChange> =
        createMessageChatUseCase.execute(param)
            .map<Any?, ChatChange> { ChatChange.StubCreateMessageChange }
            .onStart { emit(ChatChange.AwaitingCreateMessageChange) }
            .catch {
                // A NullOrEmptyValueException ends the same way as a normal result, so an empty
                // response still counts as a sent message. Only ResponseException and other
                // failures produce the error change.
                when (it) {
                    is NullOrEmptyValueException -> emit(ChatChange.StubCreateMessageChange)
                    is ResponseException -> emit(ChatChange.ErrorCreateMessageChange(it.model.displayErrorMessage))
                    else -> emit(ChatChange.ErrorCreateMessageChange(it.message.orEmpty()))
                }
            }

    /**
     * Any result maps to SuccessNotifyReadMessageChange; the start and error changes come from
     * onNotifyReadMessageStart and onNotifyReadMessageError.
     */
    internal fun notifyReadMessage(): Flow<ChatChange> =
        notifyReadMessageChatUseCase.execute()
            .map<Any?, ChatChange> { ChatChange.SuccessNotifyReadMessageChange }
            .onStart { onNotifyReadMessageStart() }
            .catch { onNotifyReadMessageError(it) }

    /**
     * After the awaiting change, checkAnswerAccountCheck classifies a successful check.
     */
    internal fun fetchAccountCheck(): Flow<ChatChange> =
        getAccountCheckUseCase.execute()
            .map { checkAnswerAccountCheck(it) }
            .onStart { emit(ChatChange.AwaitingFetchAccountCheckChange) }
            .catch {
                if (it is ResponseException) {
                    // A ResponseException is read the same way as a success. Empty display text
                    // means no confirmation is needed; otherwise the text becomes the confirmation
                    // request.
                    if (it.model.displayErrorMessage.isEmpty()) emit(ChatChange.NotRequiredConfirmAccountChange)
                    else emit(ChatChange.RequiredConfirmAccountChange(it.model.displayErrorMessage))
                }
            }

    /**
     * There is no loading step. The dialog is shown when the feature state carries a problem
     * solution.
     */
    internal fun fetchProblemSolutionState(): Flow<ChatChange> =
        ChatViewModelFetchProblemSolutionStateMap(getStateFeatureUseCase.execute())
            .catch { onFetchProblemSolutionStateError(it) }

    /**
     * Both the answer and the rating actions come through here, and each closes the dialogs.
     */
    internal fun submitProblemSolutionFeedback(param: ProblemSolutionParam): Flow<ChatChange> =
        ChatViewModelSubmitFeedbackFlow(sendProblemSolutionRateUseCase.execute(param))

    /**
     * An empty list yields EmptyMessagesChange instead of a success with no items. A two-message
     * list yields SuccessMessagesChange holding both in the order given.
     */
    internal fun checkActualMessagesResult(list: List<MessageChatModel>): ChatChange =
        if (list.isEmpty()) {
            ChatChange.EmptyMessagesChange
        } else {
            ChatChange.SuccessMessagesChange(list)
        }

    /**
     * Mirrors checkActualMessagesResult but yields the earlier-page changes, so the reducer can
     * treat paging results apart from the first load.
     */
    internal fun checkActualEarlierMessagesResult(list: List<MessageChatModel>): ChatChange =
        if (list.isEmpty()) {
            ChatChange.EmptyEarlierMessagesChange
        } else {
            ChatChange.SuccessEarlierMessagesChange(list)
        }

    // A non-empty message means the account still has to be confirmed
    internal fun checkAnswerAccountCheck(model: AccountCheckModel): ChatChange {
        val message = model.message
        // For example, an empty message gives NotRequiredConfirmAccountChange, while any non-empty
        // text is passed through as it is.
        return if (message.isEmpty()) {
            ChatChange.NotRequiredConfirmAccountChange
        } else {
            ChatChange.RequiredConfirmAccountChange(message)
        }
    }
}
