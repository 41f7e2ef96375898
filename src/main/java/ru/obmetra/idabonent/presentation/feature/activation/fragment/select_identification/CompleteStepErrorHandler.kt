package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationChange

class CompleteStepErrorHandler {

    suspend operator fun invoke(collector: FlowCollector<SelectIdentificationChange>, e: Throwable) {
        // Only a ResponseException produces a change, carrying its display message; any other
        // throwable emits nothing.
        when (e) {
            is ResponseException -> collector.emit(SelectIdentificationChange.ErrorChange(e.model.displayErrorMessage))
        }
    }
}
