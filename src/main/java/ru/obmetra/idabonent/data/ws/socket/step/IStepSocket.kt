package ru.obmetra.idabonent.data.ws.socket.step

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

interface IStepSocket {
    /**
     * Emits when the activation/service state changes on the server. A null element is a signal
     * to fetch the activation again.
     */
    fun onStep(): Flow<ActivationModel?>
    fun subscribe(idRoom: String, hash: String)
    fun unsubscribe(hash: String)
}
