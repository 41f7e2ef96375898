/*
 * Holds one socket.io connection to the selected service and a buffer of room subscriptions. Each
 * subscribe attaches its listener, emits joinRoom with the room ID and is buffered; after connect,
 * every Manager reconnect replays the buffer and then runs the action given to reconnect.
 * disconnect removes that handler and clears the buffer, so rooms must be subscribed again
 * afterwards.
 */
package ru.obmetra.idabonent.data.ws.socket

import io.socket.client.IO
import io.socket.client.Manager
import io.socket.emitter.Emitter

/**
 * Establishes web socket connection using [io.socket.client.IO]
 */
class SocketProviderImpl : SocketProvider {

    /**
     * Built on first use, so the selected service and options are read at that moment.
     */
    private val socket by lazy {
        IO.socket(WebServiceInfo.getSelectedService(), WebServiceInfo.socketOptions)
    }

    private val subscribesBuffer = mutableListOf<SubscribeConnection>()

    private var reconnectAction: (() -> Unit)? = null

    override fun connect() {
        socket.connect()
        // After a reconnect every buffered subscription is re-registered. The socket.io client
        // reports a reconnect on its Manager, not on the Socket.
        socket.io().on(Manager.EVENT_RECONNECT) {
            subscribesBuffer.forEach {
                socket.off(it.hash, it.emitter)
                subscribeImpl(it)
            }
            reconnectAction?.invoke()
        }
    }

    override fun disconnect() {
        socket.disconnect()
        socket.io().off(Manager.EVENT_RECONNECT)
        subscribesBuffer.clear()
    }

    override fun reconnect(action: () -> Unit) {
        // Only one action is kept; a later call replaces it.
        reconnectAction = action
    }

    override fun subscribe(idRoom: String, hash: String, emitter: Emitter.Listener) {
        val connection = SubscribeConnection(idRoom, hash, emitter)
        subscribeImpl(connection)
        subscribesBuffer += connection
    }

    private fun subscribeImpl(connection: SubscribeConnection) {
        with(connection) {
            // Dropping this emitter first keeps a repeated subscribe or a replay from attaching it
            // twice.
            socket.off(hash, emitter)
            socket.on(hash, emitter)
            socket.emit(KEY_ID_ROOM, idRoom)
        }
    }

    override fun unsubscribe(hash: String) {
        val connection = subscribesBuffer.find { it.hash == hash }
        connection?.let {
            // Removes all listeners for this event name, while only the first buffered entry with
            // this hash is dropped.
            socket.off(it.hash)
            subscribesBuffer.remove(it)
        }
    }

    companion object {
        @Deprecated("")
        const val KEY_ID_ROOM = "joinRoom"
    }

    private data class SubscribeConnection(
        val idRoom: String,
        val hash: String,
        val emitter: Emitter.Listener
    )
}
