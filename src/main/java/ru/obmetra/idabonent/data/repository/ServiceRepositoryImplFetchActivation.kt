/*
 * Runs one service fetch inside a flow. A successful response with data is mapped by the
 * repository's serviceMapper and emitted once. A failed response is passed to throwException with
 * its error. Any other throwable, including one from the mapper, is printed and then given to
 * throwException.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

/**
 * Emits at most one ActivationModel from fetchService; a success with null data leaves the flow
 * empty.
 */
internal suspend fun FlowCollector<ActivationModel>.fetchActivationFlow(
    impl: ServiceRepositoryImpl
) {
    try {
        val response = impl.api.fetchService()
        if (response.isSuccess()) {
            response.data?.let {
                emit(impl.serviceMapper.map(it))
            }
        } else {
            throwException(response.error, Throwable())
        }
    } catch (e: Throwable) {
        // Cancellation must reach the collecting coroutine unchanged. A ResponseException is
        // rethrown as is rather than going through printStackTrace and throwException again.
        if (e is CancellationException || e is ResponseException) throw e
        e.printStackTrace()
        throwException(e)
    }
}
