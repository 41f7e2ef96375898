package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationChange

class CompleteStepErrorHandler {

    suspend operator fun invoke(collector: FlowCollector<SelectIdentificationChange>, e: Throwable) {
        // A ResponseException produces a change carrying its display message; any other
        // throwable one carrying its own message.
        when (e) {
            is ResponseException -> collector.emit(SelectIdentificationChange.ErrorChange(e.model.displayErrorMessage))
            else -> collector.emit(SelectIdentificationChange.ErrorChange(e.message.orEmpty()))
        }
    }
}
