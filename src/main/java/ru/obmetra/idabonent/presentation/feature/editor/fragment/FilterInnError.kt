package ru.obmetra.idabonent.presentation.feature.editor.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.editor.fragment.flow.EditorChange

// Response errors are shown with their display message; any other failure with its own message.
internal suspend fun FlowCollector<EditorChange>.emitFilterInnError(e: Throwable) {
    // The exception is not rethrown, so downstream collectors never observe this failure.
    if (e is ResponseException) emit(EditorChange.ErrorChange(e.model.displayErrorMessage))
    else emit(EditorChange.ErrorChange(e.message.orEmpty()))
}
