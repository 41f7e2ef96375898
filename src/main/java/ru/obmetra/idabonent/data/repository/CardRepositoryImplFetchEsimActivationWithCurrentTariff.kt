/*
 * Loads activation data, runs the raw response through parseEsimActivationAndTariffAndRegion
 * before checking success, then emits the cardMapper result.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

@JvmName("CardRepositoryImplFetchEsimActivationWithCurrentTariff")
internal inline suspend fun CardRepositoryImpl.fetchEsimActivationWithCurrentTariff(
    crossinline emit: suspend (ActivationModel) -> Unit
) {
    try {
        // Success and data are read from the parsed response, not from api.fetchActivation
        // directly.
        val response = parseEsimActivationAndTariffAndRegion(api.fetchActivation())
        if (!response.isSuccess) {
            throwException(response.error, Throwable())
            return
        }
        val data = response.data ?: return
        emit(cardMapper.map(data))
    } catch (e: Throwable) {
        // Exceptions from the parser, the mapper or emit all reach this catch.
        if (e is CancellationException || e is ResponseException) throw e
        e.printStackTrace()
        throwException(e)
    }
}
