/*
 * Asks the API to send an SMS code and emits the response data as is, typed only as Any, with no
 * mapping step; a failed response or a thrown error is routed to throwException.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException

internal suspend fun FlowCollector<Any>.requestSmsCodeFlow(
    impl: ServiceRepositoryImpl
) {
    try {
        val response = impl.api.requestSmsCode()
        if (response.isSuccess.not()) {
            throwException(response.error, Throwable())
            return
        }

        // A successful response with null data ends the function without emitting anything, so the
        // collector sees the flow complete with no value.
        val statusAdmission: Any = response.data ?: return

        emit(statusAdmission)
    } catch (e: Throwable) {
        if (e is CancellationException || e is ResponseException) throw e
        e.printStackTrace()
        throwException(e)
    }
}
