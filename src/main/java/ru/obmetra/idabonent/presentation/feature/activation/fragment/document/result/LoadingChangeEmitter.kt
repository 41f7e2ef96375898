package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result.flow.ConfirmDataDocumentChange

    /**
     * Роль:
     * - Формировать событие начала загрузки для потока изменений.
     *
     * Что принимает:
     * - нет входных параметров.
     *
     * Что возвращает:
     * - нет результата: пишет `ConfirmDataDocumentChange.LoadingChange` в FlowCollector.
     */
class LoadingChangeEmitter(
    private val collector: FlowCollector<ConfirmDataDocumentChange>,
) {
    /**
     * Роль: эмитировать `LoadingChange` в потоке изменений.
     *
     * Что принимает:
     * - нет входных параметров.
     *
     * Что возвращает:
     * - нет результата.
     */
    suspend operator fun invoke() {
        // Sends one LoadingChange per call. Calling it twice sends two loading events because
        // nothing here deduplicates them.
        collector.emit(ConfirmDataDocumentChange.LoadingChange)
    }
}
