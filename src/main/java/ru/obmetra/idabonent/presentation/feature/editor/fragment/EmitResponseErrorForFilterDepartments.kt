package ru.obmetra.idabonent.presentation.feature.editor.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.editor.fragment.flow.EditorChange

internal suspend fun FlowCollector<EditorChange>.emitResponseErrorForFilterDepartments(e: Throwable) {
    // A ResponseException produces an ErrorChange with its display message; any other Throwable
    // one with its own message.
    if (e is ResponseException) emit(EditorChange.ErrorChange(e.model.displayErrorMessage))
    else emit(EditorChange.ErrorChange(e.message.orEmpty()))
}
