package ru.obmetra.idabonent.presentation.feature.activation.fragment.contact

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contact.flow.ContactChange

suspend inline fun FlowCollector<ContactChange>.emitCodeCountryError(e: Throwable) {
    // A ResponseException shows its display message; any other throwable its own message.
    if (e is ResponseException) {
        this.emit(ContactChange.ErrorChange(e.model.displayErrorMessage))
    } else {
        this.emit(ContactChange.ErrorChange(e.message.orEmpty()))
    }
}
