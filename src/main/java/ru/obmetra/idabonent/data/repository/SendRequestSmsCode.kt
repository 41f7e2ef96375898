package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.contract.repository.throwException

/**
 * Same steps as the contact code request, but calls requestSmsCode; null data emits nothing.
 */
internal suspend fun FlowCollector<Any>.sendRequestSmsCode(impl: CardRepositoryImpl) {
    try {
        val response = impl.api.requestSmsCode()

        if (!response.isSuccess()) return throwException(response.error, Throwable())

        val data = response.data ?: return
        emit(data)
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
        throwException(throwable)
    }
}
