/*
 * Asks the api to delete the promocode and emits the response data unmapped, typed as Any; an
 * unsuccessful response or any error other than cancellation or ResponseException goes to
 * throwException.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException

internal suspend fun CardRepositoryImpl.emitDeletePromocode(collector: FlowCollector<Any>) {
    try {
        val response = api.deletePromocode()
        if (!response.isSuccess) {
            throwException(response.error, Throwable())
            return
        }

        // Null data on success leaves the collector with no emission.
        response.data?.let {
            collector.emit(it)
        }
    } catch (e: Throwable) {
        if (e is CancellationException || e is ResponseException) throw e
        e.printStackTrace()
        throwException(e)
    }
}
