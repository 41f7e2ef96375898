/*
 * Retrieves the region filter list from api and emits it, mapped element by element through
 * ListMapperImpl wrapping selectRegionMapper.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import ru.obmetra.idabonent.domain.contract.mapper.ListMapperImpl
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.tariff.SelectRegionModel

@JvmName("CardRepositoryImplFetchFilterRegionList")
internal inline suspend fun CardRepositoryImpl.fetchFilterRegionList(
    crossinline emit: suspend (List<SelectRegionModel>) -> Unit
) {
    try {
        val response = api.fetchFilterRegionList()
        if (!response.isSuccess) {
            // The error goes out with a fresh Throwable, and the return ends the function if
            // throwException returns.
            throwException(response.error, Throwable())
            return
        }
        val data = response.data ?: return
        emit(ListMapperImpl(selectRegionMapper).map(data))
    } catch (e: Throwable) {
        if (e is CancellationException || e is ResponseException) throw e
        // Other exceptions are printed and then passed to throwException.
        e.printStackTrace()
        throwException(e)
    }
}
