/*
 * Starts an activation by sending email, phone and optional coordinates to the api, then emits the
 * mapped ActivationModel when the response succeeds and carries data.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

internal suspend fun CardRepositoryImpl.emitCreateActivation(
    collector: FlowCollector<ActivationModel>,
    email: String, phone: String, latitude: Double?, longitude: Double?
) {
    try {
        val response = api.createActivation(
            email, phone, latitude, longitude
        )
        if (!response.isSuccess) {
            // An empty Throwable is passed alongside the response error, and the return below runs
            // only if throwException comes back normally.
            throwException(response.error, Throwable())
            return
        }

        // Null data on success emits nothing.
        response.data?.let {
            collector.emit(cardMapper.map(it))
        }
    } catch (e: Throwable) {
        if (e is CancellationException || e is ResponseException) throw e
        e.printStackTrace()
        throwException(e)
    }
}
