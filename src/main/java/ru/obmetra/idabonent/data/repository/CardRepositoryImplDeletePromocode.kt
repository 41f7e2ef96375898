package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.contract.repository.throwException

internal suspend fun CardRepositoryImpl.emitDeletePromocode(collector: FlowCollector<Any>) {
    try {
        val response = api.deletePromocode()
        if (!response.isSuccess) {
            throwException(response.error, Throwable())
            return
        }

        // The payload is emitted unmapped, since the collector takes Any?. Null data emits
        // nothing.
        response.data?.let {
            collector.emit(it)
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        throwException(e)
    }
}
