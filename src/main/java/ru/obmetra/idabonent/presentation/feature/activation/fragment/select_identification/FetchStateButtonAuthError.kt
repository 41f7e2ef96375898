package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationChange

private suspend fun FlowCollector<SelectIdentificationChange>.emitFetchStateButtonAuthError(
    e: Throwable
) {
    // Only a ResponseException yields an error change; any other throwable emits nothing.
    if (e is ResponseException) {
        emit(SelectIdentificationChange.ErrorChange(e.model.displayErrorMessage))
    }
}
