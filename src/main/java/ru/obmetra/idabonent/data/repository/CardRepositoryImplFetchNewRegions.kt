/*
 * Fetches the regions for a country from api and emits them into the caller's FlowCollector as one
 * list mapped through selectRegionMapper. A failed response goes to its error's throwException,
 * and a successful response with null data emits nothing.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.contract.mapper.ListMapperImpl
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.tariff.SelectRegionModel

internal suspend fun CardRepositoryImpl.fetchNewRegionsFlow(
    idCountry: Int,
    collector: FlowCollector<List<SelectRegionModel>>,
) {
    try {
        val newRegionsResponse = api.fetchNewRegions(idCountry)
        if (!newRegionsResponse.isSuccess()) {
            newRegionsResponse.error.throwException(Throwable())
            return
        }
        newRegionsResponse.data
            ?.let { collector.emit(ListMapperImpl(selectRegionMapper).map(it)) }
    } catch (e: Throwable) {
        // Rethrowing CancellationException keeps coroutine cancellation working, and
        // ResponseException passes through unchanged instead of going to throwException.
        if (e is CancellationException || e is ResponseException) throw e
        e.printStackTrace()
        // Errors from emit also land here.
        e.throwException()
    }
}
