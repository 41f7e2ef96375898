/*
 * Turns socket messages into step signals on a flow. subscribe registers this object with the
 * provider as the message listener. Each message reaches call, which maps the event name on a
 * coroutine and emits null for the two known triggers. subscribe gives the coroutine context a
 * fresh Job and unsubscribe cancels it, which stops any parsing still in flight.
 */
package ru.obmetra.idabonent.data.ws.socket.step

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
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.common.Event

class StepSocketImpl(
    private val provider: SocketProvider
) : IStepSocket, Emitter.Listener, CoroutineScope {

    private companion object {
        const val KEY_EVENT: String = "event"

        const val KEY_DATA: String = "params"
    }

    override val coroutineContext: CoroutineContext
        get() = eventContext

    /**
     * Starts without a Job. The plus in subscribe replaces the Job element, so subscribing again
     * after a cancel gives a live Job.
     */
    private var eventContext: CoroutineContext = Dispatchers.IO

    /**
     * Has no replay or buffer, so emit waits for every current collector, and a signal sent while
     * nobody collects is lost.
     */
    private val eventFlow = MutableSharedFlow<ActivationModel?>()

    /**
     * Expects data[0] to be a JSONObject. An empty call or another type throws inside the launched
     * coroutine. A missing "params" object gives a null event, which the else branch ignores
     * along with unknown events.
     */
    override fun call(vararg data: Any) {
        launch {
            val json = data[0] as JSONObject
            val params = json.optJSONObject(KEY_DATA)
            val event = params?.optString(KEY_EVENT)

            val mapEvent = when (event) {
                "EActivationStateChangedTrigger" -> Event.EActivationStateChangedTrigger
                "EServiceStateChangeTrigger" -> Event.EServiceStateChangeTrigger
                else -> return@launch
            }

            processEvent(mapEvent)
        }
    }

    override fun onStep(): Flow<ActivationModel?> = eventFlow


    // Both triggers only notify collectors; no model is carried with the event
    private suspend fun processEvent(event: Event) {
        when (event) {
            Event.EActivationStateChangedTrigger -> {
                eventFlow.emit(null)
            }

            Event.EServiceStateChangeTrigger -> {
                eventFlow.emit(null)
            }
        }
    }


    override fun subscribe(
        idRoom: String,
        hash: String
    ) {
        eventContext += Job()
        // Passes this instance as the listener, so socket messages for the room arrive in call.
        provider.subscribe(
            idRoom = idRoom,
            hash = hash,
            emitter = this@StepSocketImpl
        )
    }

    override fun unsubscribe(hash: String) {
        provider.unsubscribe(hash)
        // Cancels the Job added by the latest subscribe. Coroutines launched after this start
        // already cancelled.
        eventContext.cancel()
    }

}
