/*
 * Fetches the activation from api and emits it to the collector after mapping it with cardMapper;
 * when the data is null nothing is emitted, so the flow can finish without a value even though the
 * type is nullable.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

internal suspend fun CardRepositoryImpl.fetchNullableActivationFlow(collector: FlowCollector<ActivationModel?>) {
    try {
        val activation = api.fetchActivation()
        if (!activation.isSuccess()) {
            activation.error.throwException(Throwable())
            return
        }
        activation.data?.let { collector.emit(cardMapper.map(it)) }
    } catch (e: Throwable) {
        if (e is CancellationException || e is ResponseException) throw e
        // Only failures other than cancellation and ResponseException reach this point, where they
        // are printed and then converted.
        e.printStackTrace()
        e.throwException()
    }
}
