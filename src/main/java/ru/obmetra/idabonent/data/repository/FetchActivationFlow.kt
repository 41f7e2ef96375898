/*
 * Turns one card API activation request into a flow body. It is a suspend function over a
 * FlowCollector, so each collection makes one request, maps a successful payload with the card
 * mapper and emits it once. Failures are handed to throwException.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

class FetchActivationFlow(private val impl: CardRepositoryImpl) :
    suspend (FlowCollector<ActivationModel>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ActivationModel>) {
        try {
            impl.api.fetchActivation().apply {
                if (isSuccess) {
                    // A successful response with null data returns here without emitting, so the
                    // collector sees an empty flow.
                    collector.emit(
                        impl.cardMapper.map(data ?: return)
                    )
                } else {
                    throwException(error, Throwable())
                }
            }
        } catch (th: Throwable) {
            // Cancellation is rethrown unchanged so coroutine cancellation still propagates, and
            // ResponseException passes through unwrapped.
            if (th is CancellationException || th is ResponseException) throw th
            th.printStackTrace()
            throwException(th)
        }
    }
}
