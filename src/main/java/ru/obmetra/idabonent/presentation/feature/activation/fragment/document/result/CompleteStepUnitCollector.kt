package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result.flow.ConfirmDataDocumentChange

/**
 * Роль: преобразование результата завершения шага в доменное изменение.
 *
 * Что принимает: `Unit`.
 *
 * Что возвращает: `ConfirmDataDocumentChange.CompleteStepChange`.
 */
class CompleteStepUnitCollector(
    private val downstream: FlowCollector<ConfirmDataDocumentChange>,
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        // Unit carries nothing, so each upstream emission becomes exactly one CompleteStepChange.
        // Repeated emissions repeat the change.
        downstream.emit(ConfirmDataDocumentChange.CompleteStepChange)
    }
}
