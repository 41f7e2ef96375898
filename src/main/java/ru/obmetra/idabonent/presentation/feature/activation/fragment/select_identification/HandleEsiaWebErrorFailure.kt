package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationChange

// Turns a failed ESIA web request into an error change
internal suspend fun FlowCollector<SelectIdentificationChange>.handleEsiaWebError(
    throwable: Throwable
) {
    // A throwable other than ResponseException emits the error change with its own message.
    when (throwable) {
        is ResponseException -> {
            // Emits the general ErrorChange, which the reducer sends to errorState, not to
            // esiaErrorMessage.
            emit(
                SelectIdentificationChange.ErrorChange(
                    throwable.model.displayErrorMessage
                )
            )
        }
        else -> {
            emit(
                SelectIdentificationChange.ErrorChange(
                    throwable.message.orEmpty()
                )
            )
        }
    }
}
