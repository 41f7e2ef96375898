/*
 * Requests ESIA login data from the service and emits it as an EsiaDataModel holding the auth URL
 * and QR URL. A failed response or any other error is turned into an exception through
 * throwException.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.EsiaDataModel

internal suspend fun FlowCollector<EsiaDataModel>.fetchEsiaDataFlow(impl: ServiceRepositoryImpl) {
    try {
        val response = impl.api.fetchEsiaData()
        if (response.isSuccess()) {
            response.data?.let {
                emit(EsiaDataModel(it.authUrl, it.qrUrl))
            }
        } else {
            throwException(response.error, Throwable())
        }
    } catch (e: Throwable) {
        // Cancellation and the ResponseException already built above pass through unchanged.
        if (e is CancellationException || e is ResponseException) throw e
        e.printStackTrace()
        throwException(e)
    }
}
