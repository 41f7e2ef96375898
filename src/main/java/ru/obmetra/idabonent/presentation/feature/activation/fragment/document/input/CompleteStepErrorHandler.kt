package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input.flow.EntryAddressChange

suspend fun FlowCollector<EntryAddressChange>.handleCompleteStepError(e: Throwable) {
    // Only ResponseException yields an error change; any other throwable is ignored here.
    if (e is ResponseException) emit(EntryAddressChange.ErrorChange(e.model.displayErrorMessage))
}
