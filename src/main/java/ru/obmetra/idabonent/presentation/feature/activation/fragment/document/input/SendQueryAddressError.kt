package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.input.flow.EntryAddressChange

private suspend inline fun FlowCollector<EntryAddressChange>.sendQueryAddressError(e: Throwable) {
    // Server-side errors show their display message; anything else its own message.
    if (e is ResponseException) {
        // The message comes from the exception's model.
        emit(EntryAddressChange.ErrorChange(e.model.displayErrorMessage))
    } else {
        emit(EntryAddressChange.ErrorChange(e.message.orEmpty()))
    }
}
