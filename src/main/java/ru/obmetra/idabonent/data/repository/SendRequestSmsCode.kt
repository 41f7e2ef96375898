/*
 * Calls the SMS code request endpoint without arguments and emits its data, following the same
 * flow as sendRequestContactSmsCode apart from the endpoint called.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException

internal suspend fun FlowCollector<Any>.sendRequestSmsCode(impl: CardRepositoryImpl) {
    try {
        val response = impl.api.requestSmsCode()

        // Stops here on failure so no data from an unsuccessful response is emitted.
        if (!response.isSuccess()) return throwException(response.error, Throwable())

        val data = response.data ?: return
        emit(data)
    } catch (throwable: Throwable) {
        if (throwable is CancellationException || throwable is ResponseException) throw throwable
        throwable.printStackTrace()
        throwException(throwable)
    }
}
