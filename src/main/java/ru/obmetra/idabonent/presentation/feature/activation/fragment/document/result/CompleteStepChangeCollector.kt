package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result.flow.ConfirmDataDocumentChange

/**
 * Роль: промежуточный коллектор, пробрасывающий `CompleteStepChange` без изменений.
 *
 * Что принимает: элемент, приводимый к `ConfirmDataDocumentChange.CompleteStepChange`.
 *
 * Что прокидывает дальше: `ConfirmDataDocumentChange.CompleteStepChange`.
 */
class CompleteStepChangeCollector(
    private val downstream: FlowCollector<ConfirmDataDocumentChange>,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // A null or any value other than CompleteStepChange makes this cast throw and ends
        // collection, so upstream must emit only CompleteStepChange.
        downstream.emit(value as ConfirmDataDocumentChange.CompleteStepChange)
    }
}
