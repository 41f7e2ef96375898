/*
 * Emits at most one ActivationModel, mapped from a combined activation-and-tariff response.
 * Success with data emits once, success with null data completes empty, and a failed response goes
 * to throwException. A throwable from the fetch, the mapper or throwException, other than
 * cancellation or ResponseException, is printed and passed to throwException.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

/**
 * Same shape as fetchActivationFlow, but the response comes from fetchAndParseActivationAndTariff
 * on the repository rather than straight from api.
 */
internal suspend fun FlowCollector<ActivationModel>.fetchActivationWithCurrentTariffFlow(
    impl: ServiceRepositoryImpl
) {
    try {
        val response = impl.fetchAndParseActivationAndTariff()
        if (response.isSuccess()) {
            response.data?.let {
                // with(impl) brings serviceMapper into scope without the impl prefix.
                with(impl) {
                    emit(serviceMapper.map(it))
                }
            }
        } else {
            throwException(response.error, Throwable())
        }
    } catch (e: Throwable) {
        if (e is CancellationException || e is ResponseException) throw e
        e.printStackTrace()
        throwException(e)
    }
}
