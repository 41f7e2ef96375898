/*
 * Listens on a socket room for state-change events and turns them into signals on a flow. call
 * reads the "event" string under "params" and maps known names to Event. processEvent then emits
 * null for service-state changes and drops activation changes. Each subscribe adds a new Job that
 * unsubscribe later cancels.
 */
package ru.obmetra.idabonent.data.ws.socket.registration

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
import ru.obmetra.idabonent.data.ws.socket.SocketProvider
import ru.obmetra.idabonent.domain.model.common.Event
import ru.obmetra.idabonent.domain.model.support.MessageChatModel

class RegistrationSocketImpl(
    private val provider: SocketProvider
) : IRegistrationSocket, Emitter.Listener, CoroutineScope {
    override var coroutineContext: CoroutineContext = Dispatchers.IO

    private val messageFlow = MutableSharedFlow<MessageChatModel?>()

    /**
     * optJSONObject returns null instead of throwing when "params" is absent. A first argument
     * that is not a JSONObject throws ClassCastException inside the coroutine.
     */
    override fun call(vararg data: Any?) {
        launch {
            val json = data[0] as JSONObject
            val params = json.optJSONObject(KEY_DATA)
            // If params or event is missing, the key is null or empty. It then falls to else and
            // is ignored, like any unknown event.
            val event = when (params?.optString(KEY_EVENT)) {
                "EActivationStateChangedTrigger" -> Event.EActivationStateChangedTrigger
                "EServiceStateChangeTrigger" -> Event.EServiceStateChangeTrigger
                else -> return@launch
            }
            processEvent(event)
        }
    }

    override fun onMessage(): Flow<MessageChatModel?> {
        return messageFlow
    }

    /**
     * EActivationStateChangedTrigger is matched but emits nothing, so collectors only ever see the
     * service-state signal.
     */
    private suspend fun processEvent(event: Event) {
        when (event) {
            Event.EActivationStateChangedTrigger -> Unit
            // null only signals that the service state changed
            Event.EServiceStateChangeTrigger -> messageFlow.emit(null)
        }
    }

    override fun subscribe(idRoom: String, hash: String) {
        // Without a new Job after unsubscribe, launch in call would start under a cancelled Job
        // and never run.
        coroutineContext += Job()
        return provider.subscribe(idRoom, hash, this)
    }

    override fun unsubscribe(hash: String) {
        provider.unsubscribe(hash)
        // Cancels in-flight launches, including an emit still waiting on a slow collector.
        coroutineContext.cancel()
    }

    companion object {
        private const val KEY_DATA = "params"
        private const val KEY_EVENT = "event"
    }
}
