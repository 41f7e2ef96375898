/*
 * Submits the chosen country and operator ids to the card API and emits the mapped ActivationModel
 * when the response succeeds with non-null data.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.data.ws.dto.activation.card.Activation
import ru.obmetra.idabonent.data.ws.response.BaseResponse
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

internal suspend fun CardRepositoryImpl.sendOperatorExecute(
    idCountry: Int,
    idOperator: Int,
    collector: FlowCollector<ActivationModel>
) {
    try {
        val response: BaseResponse<Activation> = api.sendOperator(idCountry, idOperator)
        if (response.isSuccess()) {
            // Null data on success returns quietly, so the collector receives nothing and no error
            // is raised.
            val value = response.data ?: return
            collector.emit(cardMapper.map(value))
        } else {
            throwException(response.error, Throwable())
        }
    } catch (e: Throwable) {
        // Cancellation and any ResponseException raised inside the try propagate unchanged instead
        // of reaching the generic handling below.
        if (e is CancellationException || e is ResponseException) throw e
        // Any other throw from the request, mapping or emit is passed on to throwException(e).
        e.printStackTrace()
        throwException(e)
    }
}
