/*
 * Submits a promo code and emits the untyped response data, with the same success, null-data and
 * error routing as the other send helpers.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException

internal suspend fun FlowCollector<Any>.sendPromocode(impl: CardRepositoryImpl, code: String) {
    try {
        val response = impl.api.sendPromocode(code = code)

        // The response's own error object is passed here, while the catch below passes the caught
        // throwable.
        if (!response.isSuccess()) return throwException(response.error, Throwable())

        val data = response.data ?: return
        emit(data)
    } catch (throwable: Throwable) {
        if (throwable is CancellationException || throwable is ResponseException) throw throwable
        throwable.printStackTrace()
        throwException(throwable)
    }
}
