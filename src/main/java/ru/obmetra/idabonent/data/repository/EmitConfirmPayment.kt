package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

/**
 * A success with null data returns without emitting, so the collector receives no ActivationModel.
 */
internal suspend fun ServiceRepositoryImpl.emitConfirmPayment(
    id: Int,
    collector: FlowCollector<ActivationModel>
) {
    try {
        val data = api.sendConfirmPayment(id)

        if (data.isSuccess) {
            val service = data.data ?: return
            val activation = serviceMapper.map(service)
            collector.emit(activation)
        } else {
            data.error.throwException(Throwable())
        }
    } catch (exception: Throwable) {
        // Also catches what emit or the else branch throws above.
        exception.printStackTrace()
        exception.throwException()
    }
}
