package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.model.activation.EsiaDataModel

internal suspend fun FlowCollector<EsiaDataModel>.fetchEsiaDataFlow(impl: ServiceRepositoryImpl) {
    try {
        val response = impl.api.fetchEsiaData()
        if (response.isSuccess()) {
            response.data?.let {
                emit(EsiaDataModel(it.authUrl, it.qrUrl))
            }
        } else {
            throwException(response.error, Throwable())
        }
    } catch (e: Throwable) {
        // Whatever the else branch throws is caught here too and passed to throwException.
        e.printStackTrace()
        throwException(e)
    }
}
