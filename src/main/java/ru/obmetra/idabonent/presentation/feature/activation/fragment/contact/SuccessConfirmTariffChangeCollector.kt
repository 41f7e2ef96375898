/*
 * Adapts a flow of any result type to the contact change stream: each value is ignored, and every
 * emission becomes one SuccessConfirmChange sent to the wrapped collector.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contact

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contact.flow.ContactChange

/**
 * Преобразует каждое значение в изменение успешной отправки заявки.
 *
 */
class SuccessConfirmTariffChangeCollector<T>(
    private val collector: FlowCollector<ContactChange>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit(ContactChange.SuccessConfirmChange)
    }
}
