/*
 * Sends the user's SMEV confirmation flag and emits the raw response data; unsuccessful responses
 * and unexpected throwables are both routed to throwException.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.data.ws.request.smev.ConfirmUserSmevRequest
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException

internal suspend fun FlowCollector<Any>.sendProcessSmev(impl: CardRepositoryImpl, confirm: Boolean) {
    try {
        val response = impl.api.sendProcessSmev(body = ConfirmUserSmevRequest(confirm = confirm))

        if (!response.isSuccess()) return throwException(response.error, Throwable())

        // Null data on success means the flow completes empty.
        val data = response.data ?: return
        emit(data)
    } catch (throwable: Throwable) {
        // Rethrown unchanged so cancellation and ResponseException bypass the logging below.
        if (throwable is CancellationException || throwable is ResponseException) throw throwable
        throwable.printStackTrace()
        throwException(throwable)
    }
}
