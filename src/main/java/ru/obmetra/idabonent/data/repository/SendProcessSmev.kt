package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.data.ws.request.smev.ConfirmUserSmevRequest
import ru.obmetra.idabonent.domain.contract.repository.throwException

/**
 * Sends the confirm flag and emits the response data at most once; null data emits nothing.
 */
internal suspend fun FlowCollector<Any>.sendProcessSmev(impl: CardRepositoryImpl, confirm: Boolean) {
    try {
        val response = impl.api.sendProcessSmev(body = ConfirmUserSmevRequest(confirm = confirm))

        if (!response.isSuccess()) return throwException(response.error, Throwable())

        val data = response.data ?: return
        emit(data)
    } catch (throwable: Throwable) {
        // This also receives anything thrown by the throwException call above.
        throwable.printStackTrace()
        throwException(throwable)
    }
}
