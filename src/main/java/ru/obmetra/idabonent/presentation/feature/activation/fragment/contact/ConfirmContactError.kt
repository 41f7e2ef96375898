package ru.obmetra.idabonent.presentation.feature.activation.fragment.contact

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contact.flow.ContactChange

internal suspend fun FlowCollector<ContactChange>.emitConfirmError(error: Throwable) {
    // Errors other than ResponseException emit nothing and are not rethrown, so the flow continues
    // silently.
    if (error is ResponseException) {
        emit(ContactChange.ErrorChange(error.model.displayErrorMessage))
    }
}
