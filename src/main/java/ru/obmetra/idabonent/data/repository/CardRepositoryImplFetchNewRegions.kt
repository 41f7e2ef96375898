package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.contract.mapper.ListMapperImpl
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.model.tariff.SelectRegionModel

/**
 * Emits at most one list; successful responses with null data emit nothing.
 */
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
        e.printStackTrace()
        // Errors from the failure branch and from emit also land here.
        e.throwException()
    }
}
