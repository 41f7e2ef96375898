/*
 * Sends the actualization id, wrapped by requestValue, to the SIM actualization endpoint and, on
 * success, emits the mapped ActivationModel to the collector; failures go to throwException.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

internal suspend fun CardRepositoryImpl.emitActualizationSim(collector: FlowCollector<ActivationModel>, actualizationId: String?) {
    try {
        val response = api.actualizationSim(requestValue(actualizationId))
        if (!response.isSuccess) {
            throwException(response.error, Throwable())
            return
        }

        response.data?.let {
            collector.emit(cardMapper.map(it))
        }
    } catch (e: Throwable) {
        // Cancellation is rethrown so coroutine cancellation still propagates, and a
        // ResponseException is rethrown unchanged so it is not printed and passed to
        // throwException a second time.
        if (e is CancellationException || e is ResponseException) throw e
        e.printStackTrace()
        throwException(e)
    }
}
