package ru.obmetra.idabonent.data.ws.socket

import io.socket.emitter.Emitter

/**
 * One socket.io connection shared by the app; subscriptions join a room and listen to an event.
 */
interface SocketProvider {
    fun connect()
    fun disconnect()

    /**
     * [action] runs after every reconnect, once the subscriptions are restored.
     */
    fun reconnect(action: () -> Unit)
    fun subscribe(idRoom: String, hash: String, emitter: Emitter.Listener)
    fun unsubscribe(hash: String)
}
