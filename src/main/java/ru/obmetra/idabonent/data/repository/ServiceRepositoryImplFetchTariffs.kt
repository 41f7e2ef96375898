/*
 * Loads the selectable tariffs once per collection and emits them as one mapped list, or completes
 * without emitting when a successful response has no data. Unsuccessful responses and unexpected
 * throwables reach throwException; cancellation and ResponseException are rethrown as they are.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import ru.obmetra.idabonent.domain.contract.mapper.ListMapperImpl
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.tariff.SelectTariffModel

internal fun ServiceRepositoryImpl.fetchTariffsFlow(): Flow<List<SelectTariffModel>> = flow {
    try {
        val response = api.fetchTariffs()

        when {
            response.isSuccess -> {
                val result = response.data ?: return@flow

                // A new ListMapperImpl wraps selectTariffMapper on every emission.
                emit(ListMapperImpl(mapper = selectTariffMapper).map(result))
            }

            else -> throwException(response.error, Throwable())
        }
    } catch (cause: Throwable) {
        if (cause is CancellationException || cause is ResponseException) throw cause
        cause.printStackTrace()
        throwException(cause)
    }
}
