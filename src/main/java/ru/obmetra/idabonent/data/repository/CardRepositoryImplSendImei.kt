/*
 * Sends an IMEI string through the card API and, when the response succeeds and carries data,
 * emits one ActivationModel mapped by cardMapper into the given collector.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.data.ws.dto.activation.card.Activation
import ru.obmetra.idabonent.data.ws.response.BaseResponse
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

internal suspend fun CardRepositoryImpl.sendImeiExecute(
    imei: String,
    collector: FlowCollector<ActivationModel>
) {
    try {
        val response: BaseResponse<Activation> = api.sendImei(imei)
        if (response.isSuccess()) {
            // A successful response with null data ends the call without emitting anything.
            val value = response.data ?: return
            collector.emit(cardMapper.map(value))
        } else {
            throwException(response.error, Throwable())
        }
    } catch (e: Throwable) {
        // Cancellation is rethrown so the coroutine stops normally.
        if (e is CancellationException || e is ResponseException) throw e
        e.printStackTrace()
        throwException(e)
    }
}
