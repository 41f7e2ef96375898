/*
 * Sends a partner order code for confirmation and emits one ActivationModel mapped from the
 * response data when the call succeeds.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.data.ws.dto.activation.card.Activation
import ru.obmetra.idabonent.data.ws.response.BaseResponse
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

internal suspend fun CardRepositoryImpl.sendOrderCodeExecute(
    code: String,
    collector: FlowCollector<ActivationModel>
) {
    try {
        val response: BaseResponse<Activation> = api.requestPartnerCodeConfirm(code)
        if (response.isSuccess()) {
            // When the response succeeds but data is null, the function returns without emitting.
            val value = response.data ?: return
            collector.emit(cardMapper.map(value))
        } else {
            // On failure the server error goes to throwException together with a new Throwable,
            // keeping this path separate from the catch handling below.
            throwException(response.error, Throwable())
        }
    } catch (e: Throwable) {
        if (e is CancellationException || e is ResponseException) throw e
        // Anything else the confirm call, mapper or emit throws is passed on to throwException.
        e.printStackTrace()
        throwException(e)
    }
}
