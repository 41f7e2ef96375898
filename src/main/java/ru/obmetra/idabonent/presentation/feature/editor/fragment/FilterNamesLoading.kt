/*
 * Sends the same EditorChange.LoadingChange as the Inn variant to the receiving collector, so both
 * filters show one loading state.
 */
package ru.obmetra.idabonent.presentation.feature.editor.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.editor.fragment.flow.EditorChange

internal suspend fun FlowCollector<EditorChange>.emitFilterNamesLoading() =
    emit(EditorChange.LoadingChange)
