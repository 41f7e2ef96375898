/*
 * Emits a single LoadingChange into the receiving EditorChange collector, with the same body as
 * emitLoadingForFetch.
 */
package ru.obmetra.idabonent.presentation.feature.editor.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.editor.fragment.flow.EditorChange

internal suspend fun FlowCollector<EditorChange>.emitLoadingForFilterDepartments() = emit(EditorChange.LoadingChange)
