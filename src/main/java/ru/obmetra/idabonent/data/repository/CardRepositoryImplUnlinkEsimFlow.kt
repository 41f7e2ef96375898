/*
 * Returns a cold flow that calls api.unlinkEsim when collected and emits the raw response data,
 * typed Any, with no mapping step.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException

fun CardRepositoryImpl.unlinkEsimFlow(): Flow<Any> {
    return flow {
        try {
            val response = api.unlinkEsim()
            if (response.isSuccess()) {
                // If the success carries no data, collectors get no value and only see completion.
                response.data?.let {
                    emit(it)
                }
            } else {
                throwException(response.error, Throwable())
            }
        } catch (throwable: Throwable) {
            // Other throwables are printed and then passed to throwException, but cancellation and
            // ResponseException are rethrown unchanged.
            if (throwable is CancellationException || throwable is ResponseException) throw throwable
            throwable.printStackTrace()
            throwException(throwable)
        }
    }
}
