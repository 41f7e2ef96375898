/*
 * Maps a failure from the ConfirmCodeSberAuth step into one SelectIdentificationChange sent to the
 * given collector, so the failure reaches the caller as a change rather than an exception.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.exception.NullOrEmptyValueException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationChange

class ConfirmCodeSberAuthErrorHandler {

    /**
     * Each call emits exactly one change, and a throwable whose message is null gives an
     * ErrorChange holding an empty string.
     */
    suspend operator fun invoke(collector: FlowCollector<SelectIdentificationChange>, e: Throwable) {
        // NullOrEmptyValueException is matched first and becomes EmptyCodeSberAuthChange;
        // ResponseException carries its display message; other throwables their own message.
        when (e) {
            is NullOrEmptyValueException -> collector.emit(SelectIdentificationChange.EmptyCodeSberAuthChange)
            is ResponseException -> collector.emit(SelectIdentificationChange.ErrorChange(e.model.displayErrorMessage))
            else -> collector.emit(SelectIdentificationChange.ErrorChange(e.message.orEmpty()))
        }
    }
}
