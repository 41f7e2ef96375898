/*
 * Sends the region and tariff ids through sendEsimTariff. The raw result is passed through
 * impl.parseEsimActivationAndTariffAndRegion before its success flag is checked, unlike the other
 * send helpers, which read the API response directly. A parsed success is mapped with cardMapper
 * and emitted.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

internal suspend fun FlowCollector<ActivationModel>.sendEsimTariff(
    impl: CardRepositoryImpl,
    idRegion: Int,
    idTariff: Int
) {
    try {
        val response = impl.parseEsimActivationAndTariffAndRegion(impl.api.sendEsimTariff(idRegion, idTariff))
        when {
            !response.isSuccess -> throwException(response.error, Throwable())

            else -> response.data?.let { emit(impl.cardMapper.map(it)) }
        }
    }
    catch (ex: Throwable) {
        // Only cancellation and ResponseException escape untouched. Anything else thrown by the
        // call, parsing or mapping is printed and passed to throwException.
        if (ex is CancellationException || ex is ResponseException) throw ex
        ex.printStackTrace()
        throwException(ex)
    }
}
