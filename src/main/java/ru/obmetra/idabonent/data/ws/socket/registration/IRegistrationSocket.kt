/*
 * Contract for joining a socket room by id and hash and observing nullable message-model events.
 */
package ru.obmetra.idabonent.data.ws.socket.registration

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.model.support.MessageChatModel

interface IRegistrationSocket {
    fun onMessage(): Flow<MessageChatModel?>
    fun subscribe(idRoom: String, hash: String)
    fun unsubscribe(hash: String)
}
