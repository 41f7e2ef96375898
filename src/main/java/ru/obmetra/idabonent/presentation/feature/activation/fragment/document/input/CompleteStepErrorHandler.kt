package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input.flow.EntryAddressChange

suspend fun FlowCollector<EntryAddressChange>.handleCompleteStepError(e: Throwable) {
    // A ResponseException yields an error change with its display message; any other throwable
    // one with its own message.
    if (e is ResponseException) emit(EntryAddressChange.ErrorChange(e.model.displayErrorMessage))
    else emit(EntryAddressChange.ErrorChange(e.message.orEmpty()))
}
