/*
 * Sends a payment confirmation for the given id through api, maps a successful payload with
 * serviceMapper and emits one ActivationModel to the collector. Failures are printed and passed to
 * throwException, while cancellation and ResponseException propagate unchanged.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

internal suspend fun ServiceRepositoryImpl.emitConfirmPayment(
    id: Int,
    collector: FlowCollector<ActivationModel>
) {
    try {
        val data = api.sendConfirmPayment(id)

        if (data.isSuccess) {
            // A success with null data returns without emitting anything.
            val service = data.data ?: return
            val activation = serviceMapper.map(service)
            collector.emit(activation)
        } else {
            data.error.throwException(Throwable())
        }
    } catch (exception: Throwable) {
        if (exception is CancellationException || exception is ResponseException) throw exception
        // Also catches what emit throws above.
        exception.printStackTrace()
        exception.throwException()
    }
}
