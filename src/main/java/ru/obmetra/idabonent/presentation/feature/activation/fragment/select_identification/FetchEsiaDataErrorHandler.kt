package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationChange

class FetchEsiaDataErrorHandler {

    suspend operator fun invoke(collector: FlowCollector<SelectIdentificationChange>, e: Throwable) {
        // A ResponseException yields an ErrorChange with its display message; other throwables
        // one with their own message.
        when (e) {
            is ResponseException -> collector.emit(SelectIdentificationChange.ErrorChange(e.model.displayErrorMessage))
            else -> collector.emit(SelectIdentificationChange.ErrorChange(e.message.orEmpty()))
        }
    }
}
