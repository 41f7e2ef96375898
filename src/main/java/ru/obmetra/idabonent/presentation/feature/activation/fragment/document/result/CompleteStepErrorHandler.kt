package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result.flow.ConfirmDataDocumentChange

internal class CompleteStepErrorHandler {
    suspend fun handle(
        collector: FlowCollector<ConfirmDataDocumentChange>,
        e: Throwable
    ) {
        // A ResponseException emits a change carrying its display message; any other throwable one
        // carrying its own message.
        if (e is ResponseException) {
            collector.emit(ConfirmDataDocumentChange.ErrorChange(e.model.displayErrorMessage))
        } else {
            collector.emit(ConfirmDataDocumentChange.ErrorChange(e.message.orEmpty()))
        }
    }
}
