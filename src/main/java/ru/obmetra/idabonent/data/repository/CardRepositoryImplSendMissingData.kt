/*
 * Converts the given field list into a request with buildRequestDocumentData, posts it as missing
 * data, and emits the mapped ActivationModel when the response succeeds and carries data.
 */
package ru.obmetra.idabonent.data.repository

import ru.obmetra.idabonent.domain.model.document.FieldOutModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.data.ws.dto.activation.card.Activation
import ru.obmetra.idabonent.data.ws.response.BaseResponse
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

internal suspend fun CardRepositoryImpl.sendMissingDataExecute(
    data: List<FieldOutModel>,
    collector: FlowCollector<ActivationModel>
) {
    try {
        // An empty list is still passed as-is to buildRequestDocumentData and then to the API.
        val response: BaseResponse<Activation> = api.sendMissingData(buildRequestDocumentData(data))
        if (response.isSuccess()) {
            val value = response.data ?: return
            collector.emit(cardMapper.map(value))
        } else {
            // An unsuccessful response hands its error to throwException together with a newly
            // created Throwable.
            throwException(response.error, Throwable())
        }
    } catch (e: Throwable) {
        if (e is CancellationException || e is ResponseException) throw e
        e.printStackTrace()
        throwException(e)
    }
}
