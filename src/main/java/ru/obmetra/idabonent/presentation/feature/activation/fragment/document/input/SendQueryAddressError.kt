package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input.flow.EntryAddressChange

private suspend inline fun FlowCollector<EntryAddressChange>.sendQueryAddressError(e: Throwable) {
    // Only server-side errors are surfaced; anything else is swallowed.
    if (e is ResponseException) {
        // The message comes from the exception's model. Other throwables emit nothing, so
        // downstream sees no new state.
        emit(EntryAddressChange.ErrorChange(e.model.displayErrorMessage))
    }
}
