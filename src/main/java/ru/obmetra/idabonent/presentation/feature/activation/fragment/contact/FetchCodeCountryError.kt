package ru.obmetra.idabonent.presentation.feature.activation.fragment.contact

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contact.flow.ContactChange

suspend inline fun FlowCollector<ContactChange>.emitCodeCountryError(e: Throwable) {
    // Any throwable other than ResponseException is dropped and nothing is emitted.
    if (e is ResponseException) {
        this.emit(ContactChange.ErrorChange(e.model.displayErrorMessage))
    }
}
