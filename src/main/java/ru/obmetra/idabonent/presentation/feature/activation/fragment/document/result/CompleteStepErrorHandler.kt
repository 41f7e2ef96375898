package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result.flow.ConfirmDataDocumentChange

internal class CompleteStepErrorHandler {
    suspend fun handle(
        collector: FlowCollector<ConfirmDataDocumentChange>,
        e: Throwable
    ) {
        // Only ResponseException emits a change, carrying its display message; any other throwable
        // is dropped without emitting anything.
        if (e is ResponseException) {
            collector.emit(ConfirmDataDocumentChange.ErrorChange(e.model.displayErrorMessage))
        }
    }
}
