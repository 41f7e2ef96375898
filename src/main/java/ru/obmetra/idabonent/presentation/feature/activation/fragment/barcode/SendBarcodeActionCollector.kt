package ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.activation.fragment.barcode.flow.BarcodeAction

/**
 * Обработчик режима для потока действий [Flow] добавления новой активации - отправки кода.
 *
 * @param [T] Тип выходного объекта.
 */
class SendBarcodeActionCollector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // Other action types are skipped silently, so one upstream flow of mixed actions can feed
        // this collector.
        value as? BarcodeAction.SendBarcodeAction ?: return
        collector.emit(value as T)
    }
}
