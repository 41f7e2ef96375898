/*
 * Builds a flow body that fetches the region list for the country id fixed at construction. It
 * maps the payload through a ListMapperImpl built around the region mapper and emits the whole
 * list once per collection. An unsuccessful response's error goes to throwException. Other
 * failures are printed and passed to throwException unless they are cancellation or
 * ResponseException.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.contract.mapper.ListMapperImpl
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.tariff.SelectRegionModel

/**
 * idCountry is handed to fetchAllRegionList unchanged; this class does no range check on it.
 */
class FetchAllRegionListFlow(
    private val impl: CardRepositoryImpl,
    private val idCountry: Int
) :
    suspend (FlowCollector<List<SelectRegionModel>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<List<SelectRegionModel>>) {
        try {
            impl.api.fetchAllRegionList(idCountry)
                .apply {
                    if (isSuccess) {
                        // A new ListMapperImpl is created for each successful response; null data
                        // returns before mapping, so nothing is emitted.
                        collector.emit(
                            ListMapperImpl(impl.selectRegionMapper)
                                .map(data ?: return)
                        )
                    } else {
                        throwException(error, Throwable())
                    }
                }
        } catch (th: Throwable) {
            // Cancellation and ResponseException are rethrown untouched so they reach the caller
            // in their original form.
            if (th is CancellationException || th is ResponseException) throw th
            // Receives anything else thrown inside try, including from emit.
            th.printStackTrace()
            throwException(th)
        }
    }
}
