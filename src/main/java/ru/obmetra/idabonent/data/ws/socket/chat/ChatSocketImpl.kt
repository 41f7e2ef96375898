/*
 * Receives chat messages from a socket room and republishes them as a flow. The provider calls
 * call with a JSONObject. Its "params" object is parsed by Gson into MessageChat, mapped to
 * MessageChatModel and emitted on messageFlow. Each subscribe adds a new Job to the scope and
 * registers this listener. unsubscribe detaches the listener and cancels that Job.
 */
package ru.obmetra.idabonent.data.ws.socket.chat

import com.google.gson.Gson
import io.socket.emitter.Emitter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import ru.obmetra.idabonent.data.ws.dto.support.MessageChat
import ru.obmetra.idabonent.data.ws.socket.SocketProvider
import ru.obmetra.idabonent.domain.mapper.support.MessageChatMapperImpl
import ru.obmetra.idabonent.domain.model.support.MessageChatModel
import ru.obmetra.idabonent.presentation.utils.NetworkUtils

class ChatSocketImpl(
    private val provider: SocketProvider
): IChatSocket, Emitter.Listener, CoroutineScope {
    override var coroutineContext: CoroutineContext = Dispatchers.IO

    private val messageFlow = MutableSharedFlow<MessageChatModel>()
    private val messageMapper = MessageChatMapperImpl()
    private val gsonParser: Gson = NetworkUtils.createGson()

    /**
     * Runs on Dispatchers.IO. getJSONObject throws if "params" is absent, so such a payload emits
     * nothing.
     */
    override fun call(vararg data: Any?) {
        launch {
            val array = data[0] as JSONObject
            val json = array.getJSONObject(KEY_DATA).toString()
            val message = gsonParser.fromJson(json, MessageChat::class.java)
            val model = messageMapper.map(message)
            // The SharedFlow has no replay or buffer, so emit waits for the current collectors,
            // and a message is lost if nobody collects.
            messageFlow.emit(model)
        }
    }

    override fun onMessage(): Flow<MessageChatModel> {
        return messageFlow
    }

    override fun subscribe(idRoom: String, hash: String) {
        // A fresh Job per subscription, so unsubscribe cancels only its own work
        coroutineContext += Job()
        return provider.subscribe(idRoom, hash, this)
    }

    override fun unsubscribe(hash: String) {
        provider.unsubscribe(hash)
        // Cancels the Job from the last subscribe, stopping pending emits. Before any subscribe
        // there is no Job, and this does nothing.
        coroutineContext.cancel()
    }

    companion object{
        private const val KEY_DATA = "params"
    }
}
