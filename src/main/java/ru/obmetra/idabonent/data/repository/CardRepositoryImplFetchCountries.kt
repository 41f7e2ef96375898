/*
 * Requests the country list from api, maps each entry through selectCountryMapper and passes the
 * resulting list to emit once; unsuccessful responses and unexpected exceptions go to
 * throwException.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import ru.obmetra.idabonent.domain.contract.mapper.ListMapperImpl
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.operator.SelectCountryModel

@JvmName("CardRepositoryImplFetchCountries")
internal inline suspend fun CardRepositoryImpl.fetchCountries(
    crossinline emit: suspend (List<SelectCountryModel>) -> Unit
) {
    try {
        val response = api.fetchCountries()
        if (!response.isSuccess) {
            throwException(response.error, Throwable())
            return
        }
        // A successful response with null data ends quietly without calling emit.
        val list = response.data ?: return
        emit(ListMapperImpl(selectCountryMapper).map(list))
    } catch (e: Throwable) {
        // Cancellation propagates unchanged so the coroutine can stop, and so does
        // ResponseException.
        if (e is CancellationException || e is ResponseException) throw e
        e.printStackTrace()
        throwException(e)
    }
}
