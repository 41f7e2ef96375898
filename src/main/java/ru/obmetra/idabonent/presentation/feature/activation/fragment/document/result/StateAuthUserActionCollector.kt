package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result.flow.ConfirmDataDocumentAction

/**
 * Роль: фильтр потока действий для сценария подтверждения данных документа.
 *
 * Что принимает: элемент общего `Flow<Any>`.
 *
 * Что возвращает: перенаправляет только `ConfirmDataDocumentAction.GetStateAuthUserAction`.
 */
class StateAuthUserActionCollector(
    private val downstream: FlowCollector<Any>,
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // Any other value is dropped without error, so unrelated actions on the shared flow never
        // reach downstream.
        if (value is ConfirmDataDocumentAction.GetStateAuthUserAction) {
            downstream.emit(value)
        }
    }
}
