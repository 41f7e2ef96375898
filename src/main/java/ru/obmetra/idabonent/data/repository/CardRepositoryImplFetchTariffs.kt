/*
 * Fetches tariffs for a region and emits them as a list mapped through selectTariffMapper, with
 * the same error handling as the other fetch helpers on CardRepositoryImpl.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.contract.mapper.ListMapperImpl
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.tariff.SelectTariffModel

internal suspend fun CardRepositoryImpl.fetchTariffsFlow(
    idRegion: Int?,
    collector: FlowCollector<List<SelectTariffModel>>,
) {
    try {
        // idRegion may be null and is passed to api.fetchTariffs as it is; that call decides what
        // a null region selects.
        val tariffsResponse = api.fetchTariffs(idRegion)
        if (!tariffsResponse.isSuccess()) {
            tariffsResponse.error.throwException(Throwable())
            return
        }
        tariffsResponse.data
            ?.let { collector.emit(ListMapperImpl(selectTariffMapper).map(it)) }
    } catch (e: Throwable) {
        if (e is CancellationException || e is ResponseException) throw e
        e.printStackTrace()
        e.throwException()
    }
}
