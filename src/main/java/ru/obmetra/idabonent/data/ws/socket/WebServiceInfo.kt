package ru.obmetra.idabonent.data.ws.socket

import io.socket.client.IO
import ru.obmetra.idabonent.BuildConfig

/**
 * Address and options of the socket service.
 */
object WebServiceInfo {

    /**
     * Options of the socket.io connection; the client reconnects by itself.
     */
    val socketOptions: IO.Options = IO.Options().apply {
        reconnection = true
    }

    /**
     * The socket server address, set by the build (BuildConfig.SOCKET_URL).
     */
    fun getSelectedService(): String = BuildConfig.SOCKET_URL
}
