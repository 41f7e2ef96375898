/*
 * Sends the chosen tariff id, which may be null, and emits the mapped ActivationModel once when
 * the response succeeds and carries data.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

suspend fun FlowCollector<ActivationModel>.sendTariffExecute(impl: ServiceRepositoryImpl, idTariff: Int?) {
    try {
        with(impl.api.sendTariff(idTariff)) {
            if (!isSuccess()) {
                throwException(error, Throwable())
                return
            }
            emit(impl.serviceMapper.map(data ?: return))
        }
    } catch (ex: Throwable) {
        // The try also wraps emit, so an exception thrown by the downstream collector is caught
        // here as well; unless it is cancellation or a ResponseException, it is printed and handed
        // to throwException.
        if (ex is CancellationException || ex is ResponseException) throw ex
        ex.printStackTrace()
        throwException(ex)
    }
}
