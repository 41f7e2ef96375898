package ru.obmetra.idabonent.data.ws.socket.chat

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.model.support.MessageChatModel

interface IChatSocket {
    /**
     * Emits every chat message that arrives over the socket.
     */
    fun onMessage(): Flow<MessageChatModel>
    fun subscribe(roomHash: String, eventHash: String)
    fun unsubscribe(hash: String)
}
