package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationChange

private suspend fun FlowCollector<SelectIdentificationChange>.emitGetActivationStateError(
    e: Throwable
) {
    // A ResponseException yields an error change with its display message; any other throwable
    // one with its own message.
    if (e is ResponseException) {
        emit(SelectIdentificationChange.ErrorChange(e.model.displayErrorMessage))
    } else {
        emit(SelectIdentificationChange.ErrorChange(e.message.orEmpty()))
    }
}
