/*
 * Fetches the operators for a given country and region and emits them as one list mapped with
 * selectOperatorMapper. Each call builds a new ListMapperImpl around that mapper, and errors are
 * handled the same way as in the region fetch.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.contract.mapper.ListMapperImpl
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.operator.SelectOperatorModel

internal suspend fun CardRepositoryImpl.fetchOperatorsFlow(
    idCountry: Int,
    idRegion: Int,
    collector: FlowCollector<List<SelectOperatorModel>>,
) {
    try {
        val operatorsResponse = api.fetchOperators(idCountry, idRegion)
        if (!operatorsResponse.isSuccess()) {
            operatorsResponse.error.throwException(Throwable())
            // This line is reached only if throwException returns instead of throwing, and the
            // flow then ends without emitting.
            return
        }
        operatorsResponse.data
            ?.let { collector.emit(ListMapperImpl(selectOperatorMapper).map(it)) }
    } catch (e: Throwable) {
        if (e is CancellationException || e is ResponseException) throw e
        e.printStackTrace()
        e.throwException()
    }
}
