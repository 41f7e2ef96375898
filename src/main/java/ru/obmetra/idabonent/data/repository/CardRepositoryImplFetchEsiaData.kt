/*
 * Fetches ESIA data from api and emits one EsiaDataModel built from its authUrl and qrUrl, with
 * the same error path as the other fetch helpers.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.EsiaDataModel

@JvmName("CardRepositoryImplFetchEsiaData")
internal inline suspend fun CardRepositoryImpl.fetchEsiaData(
    crossinline emit: suspend (EsiaDataModel) -> Unit
) {
    try {
        val response = api.fetchEsiaData()
        if (!response.isSuccess) {
            throwException(response.error, Throwable())
            return
        }
        // Null data on success emits nothing.
        val data = response.data ?: return
        emit(EsiaDataModel(data.authUrl, data.qrUrl))
    } catch (e: Throwable) {
        // Exceptions thrown by emit itself are also caught here.
        if (e is CancellationException || e is ResponseException) throw e
        e.printStackTrace()
        throwException(e)
    }
}
