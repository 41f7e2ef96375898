/*
 * Fetches the service state as a cold flow that emits at most one mapped activation per
 * collection, and repeats the request on each collection. Unsuccessful responses and unexpected
 * exceptions go to throwException, while cancellation and ResponseException pass through
 * unchanged.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

internal fun ServiceRepositoryImpl.fetchNullableActivationFlow(): Flow<ActivationModel?> = flow {
    try {
        val response = api.fetchService()

        when {
            response.isSuccess -> {
                // A successful response without data completes the flow empty instead of failing,
                // so collectors see completion with no value.
                val result = response.data ?: return@flow

                emit(serviceMapper.map(result))
            }

            else -> throwException(response.error, Throwable())
        }
    } catch (cause: Throwable) {
        if (cause is CancellationException || cause is ResponseException) throw cause
        cause.printStackTrace()
        throwException(cause)
    }
}
