/*
 * Confirms a payment by its id through the API and emits the mapped ActivationModel when the reply
 * carries data.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

suspend fun CardRepositoryImpl.emitConfirmPayment(
    collector: FlowCollector<ActivationModel>,
    id: Int
) {
    try {
        val response = api.sendConfirmPayment(id)
        if (response.isSuccess().not()) {
            throwException(response.error, Throwable())
        } else {
            response.data?.let { collector.emit(cardMapper.map(it)) }
        }
    } catch (t: Throwable) {
        // Only cancellation and ResponseException skip this path, and every other throwable is
        // printed and then passed to throwException.
        if (t is CancellationException || t is ResponseException) throw t
        t.printStackTrace()
        throwException(t)
    }
}
