/*
 * Calls the contact SMS code endpoint with no arguments and emits the response data if present.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException

internal suspend fun FlowCollector<Any>.sendRequestContactSmsCode(impl: CardRepositoryImpl) {
    try {
        val response = impl.api.requestContactSmsCode()

        if (!response.isSuccess()) return throwException(response.error, Throwable())

        // Skipping emission on null data leaves collectors with no value rather than an error.
        val data = response.data ?: return
        emit(data)
    } catch (throwable: Throwable) {
        if (throwable is CancellationException || throwable is ResponseException) throw throwable
        // Only reached for throwables other than cancellation and ResponseException.
        throwable.printStackTrace()
        throwException(throwable)
    }
}
