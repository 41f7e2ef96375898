/*
 * Works as the same one-shot flow body as the plain activation fetch. The result instead comes
 * from the repository's fetchAndParseActivationAndTariff. It is mapped with the card mapper and
 * emitted once per collection, and an unsuccessful result's error goes to throwException.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

class FetchActivationWithCurrentTariffFlow(private val impl: CardRepositoryImpl) :
    suspend (FlowCollector<ActivationModel>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ActivationModel>) {
        try {
            impl.fetchAndParseActivationAndTariff().apply {
                if (isSuccess) {
                    // A successful result whose data is null ends collection with nothing emitted.
                    collector.emit(
                        impl.cardMapper.map(data ?: return)
                    )
                } else {
                    throwException(error, Throwable())
                }
            }
        } catch (th: Throwable) {
            // Rethrowing CancellationException keeps cancellation working; ResponseException is
            // passed on as is rather than re-wrapped.
            if (th is CancellationException || th is ResponseException) throw th
            // Receives anything else thrown inside try, including from emit.
            th.printStackTrace()
            throwException(th)
        }
    }
}
