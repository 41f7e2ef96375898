package ru.obmetra.idabonent.presentation.feature.activation.fragment.contact

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contact.flow.ContactChange

internal suspend fun FlowCollector<ContactChange>.emitConfirmError(error: Throwable) {
    // A ResponseException shows its display message; any other error its own message.
    if (error is ResponseException) {
        emit(ContactChange.ErrorChange(error.model.displayErrorMessage))
    } else {
        emit(ContactChange.ErrorChange(error.message.orEmpty()))
    }
}
