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
import ru.obmetra.idabonent.domain.model.account.AccountCheckModel
import ru.obmetra.idabonent.domain.model.support.MessageChatModel
import ru.obmetra.idabonent.domain.usecase.support.param.CreateMessageChatParam
import ru.obmetra.idabonent.domain.usecase.support.param.GetMessageChatParam
import ru.obmetra.idabonent.domain.usecase.support.param.ProblemSolutionParam
import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatAction
import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatChange
import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.ChatReducer
import ru.obmetra.idabonent.presentation.feature.support.fragment.chat.flow.SupportViewState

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

    private val reducer = ChatReducer()

    init {
        // Incoming socket messages are fed back into the action pipeline
        chatSocket.onMessage()
            .map { message: MessageChatModel -> GetMessageChatParam(message) }
            .onEach { dispatch(ChatAction.GetMessageChatAction(it)) }
            .launchIn(viewModelScope)

        // After a reconnect the history is reloaded
        socketProvider.reconnect {
            // This runs on every reconnect and reloads the full history through the same path as a
            // manual fetch.
            dispatch(ChatAction.FetchMessagesChatAction)
        }
    }

    fun subscribeSocket(
        roomHash: String,
        eventHash: String
    ) {
        // Incoming messages arrive through the onMessage flow collected in init, so this only
        // changes which room and event are delivered.
        chatSocket.subscribe(
            roomHash = roomHash,
            eventHash = eventHash,
        )
    }

    fun unsubscribeSocket(eventHash: String) {
        // Only the event hash is needed to stop delivery. The room hash is not used here.
        chatSocket.unsubscribe(eventHash)
    }

    override fun bind(action: ChatAction) {
        // Each call builds a new pipeline in which at most one branch matches the action. The scan
        // seed is a fresh idle state, not the current stateLiveData value, and the filter below
        // drops that seed so observers never receive it.
        merge(
            flowOf(action)
                .filterIsInstance<ChatAction.FetchMessagesChatAction>()
                .flatMapConcat { fetchMessages() },

            flowOf(action)
                .filterIsInstance<ChatAction.FetchEarlierMessagesChatAction>()
                .flatMapConcat { fetchEarlierMessages(it.offset) },

            flowOf(action)
                .filterIsInstance<ChatAction.CreateMessageChatAction>()
                .flatMapConcat { createMessage(it.param) },

            flowOf(action)
                .filterIsInstance<ChatAction.NotifyReadMessageChatAction>()
                .flatMapConcat { notifyReadMessage() },

            flowOf(action)
                .filterIsInstance<ChatAction.GetMessageChatAction>()
                .map { ChatChange.NewMessageChange(it.param) },

            flowOf(action)
                .filterIsInstance<ChatAction.GetAccountCheckAction>()
                .flatMapConcat { fetchAccountCheck() },

            flowOf(action)
                .filterIsInstance<ChatAction.ShowProblemSolutionAction>()
                .flatMapConcat { fetchProblemSolutionState() },

            flowOf(action)
                .filterIsInstance<ChatAction.HandleProblemSolutionAnswerAction>()
                .flatMapConcat { submitProblemSolutionFeedback(it.param) },

            flowOf(action)
                .filterIsInstance<ChatAction.SubmitProblemSolutionRatingAction>()
                .flatMapConcat { submitProblemSolutionFeedback(it.param) },

        ).scan(SupportViewState(isIdle = true), reducer::invoke)
            .filter { !it.isIdle }
            .onEach { stateLiveData.value = it }
            .launchIn(viewModelScope)
    }

    /**
     * Loading is emitted before the use case runs. Because catch sits after map and onStart, a
     * failure in either the use case or the mapping becomes ErrorMessagesChange and ends this
     * flow.
     */
    private fun fetchMessages(): Flow<ChatChange> =
        fetchMessagesChatUseCase.execute()
            .map { checkActualMessagesResult(it) }
            .onStart { emit(ChatChange.LoadingMessagesChange) }
            .catch { emit(ChatChange.ErrorMessagesChange(it)) }

    /**
     * The offset is passed through unchanged. An empty page becomes EmptyEarlierMessagesChange
     * rather than a success with no items.
     */
    private fun fetchEarlierMessages(offset: Int): Flow<ChatChange> =
        fetchEarlierMessagesChatUseCase.execute(offset)
            .map { checkActualEarlierMessagesResult(it) }
            .onStart { emit(ChatChange.LoadingEarlierMessagesChange) }
            .catch { emit(ChatChange.ErrorEarlierMessagesChange(it)) }

    /**
     * The explicit type arguments widen the flow to ChatChange so onStart and catch can emit other
     * subtypes. The use case's result value is ignored.
     */
    private fun createMessage(param: CreateMessageChatParam): Flow<ChatChange> =
        createMessageChatUseCase.execute(param)
            .map<Any?, ChatChange> { ChatChange.SuccessCreateMessageChange }
            .onStart { emit(ChatChange.LoadingCreateMessageChange) }
            .catch { emit(ChatChange.ErrorCreateMessageChange(it)) }

    private fun notifyReadMessage(): Flow<ChatChange> =
        notifyReadMessageChatUseCase.execute()
            .map<Any?, ChatChange> { ChatChange.SuccessNotifyReadMessageChange }
            .onStart { emit(ChatChange.LoadingNotifyReadMessageChange) }
            .catch { emit(ChatChange.ErrorNotifyReadMessageChange(it)) }

    private fun fetchAccountCheck(): Flow<ChatChange> =
        getAccountCheckUseCase.execute()
            .map { checkAnswerAccountCheck(it) }
            .onStart { emit(ChatChange.LoadingAccountCheckChange) }
            .catch { emit(ChatChange.ErrorAccountCheckChange(it)) }

    /**
     * There is no loading step. Any failure is reported as a false state, so the caller always
     * receives a ProblemSolutionStateChange.
     */
    private fun fetchProblemSolutionState(): Flow<ChatChange> =
        getStateFeatureUseCase.execute()
            .map<Boolean, ChatChange> { ChatChange.ProblemSolutionStateChange(it) }
            .catch { emit(ChatChange.ProblemSolutionStateChange(false)) }

    /**
     * Both the answer and the rating actions come through here, and each maps to the same sent
     * change.
     */
    private fun submitProblemSolutionFeedback(param: ProblemSolutionParam): Flow<ChatChange> =
        sendProblemSolutionRateUseCase.execute(param)
            .map { ChatChange.ProblemSolutionFeedbackSentChange }

    /**
     * An empty history is reported separately from a successful load.
     */
    private fun checkActualMessagesResult(list: List<MessageChatModel>): ChatChange =
        if (list.isEmpty()) {
            ChatChange.EmptyMessagesChange
        } else {
            ChatChange.SuccessMessagesChange(list)
        }

    private fun checkActualEarlierMessagesResult(list: List<MessageChatModel>): ChatChange =
        if (list.isEmpty()) {
            ChatChange.EmptyEarlierMessagesChange
        } else {
            ChatChange.SuccessEarlierMessagesChange(list)
        }

    // A non-empty message means the account still has to be confirmed
    private fun checkAnswerAccountCheck(model: AccountCheckModel): ChatChange {
        val message = model.message
        // If the message is empty, no confirmation is needed. Otherwise the text is passed on so
        // it can be shown.
        return if (message.isEmpty()) {
            ChatChange.NotRequiredConfirmAccountChange
        } else {
            ChatChange.RequiredConfirmAccountChange(message)
        }
    }
}
