package ru.obmetra.idabonent.presentation.feature.editor.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.editor.fragment.flow.EditorChange

internal suspend fun FlowCollector<EditorChange>.emitResponseErrorForFetch(e: Throwable) {
    // Only a ResponseException produces an ErrorChange; any other Throwable emits nothing.
    if (e is ResponseException) emit(EditorChange.ErrorChange(e.model.displayErrorMessage))
}
