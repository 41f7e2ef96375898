package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result.flow.ConfirmDataDocumentChange

/**
 * Роль:
 * - Перевести элементы исходного потока в `ConfirmDataDocumentChange`.
 *
 * Ответственность:
 * - Каждый элемент исходного потока приводится к `CompleteStepChange` и пробрасывается дальше.
 *
 * Входные данные:
 * - flow: поток, элементы которого являются `CompleteStepChange`.
 *
 * Выходные данные:
 * - `ConfirmDataDocumentChange.CompleteStepChange`.
 */
class CompleteStepTransform(
    private val flow: Flow<Any?>,
) {

    /**
     * Роль: шаг проброса доменного события.
     *
     * Что принимает: `FlowCollector<ConfirmDataDocumentChange>`.
     *
     * Что возвращает: ничего (событие пробрасывается в collector).
     */
    suspend operator fun invoke(collector: FlowCollector<ConfirmDataDocumentChange>) {
        // Suspends until the source completes. The first element that is not CompleteStepChange
        // aborts the whole transform with an exception rather than being skipped.
        flow.collect(CompleteStepChangeCollector(collector))
    }
}
