/*
 * Sends the shared EditorChange.LoadingChange to the receiving collector for the Inn filter,
 * suspending until that collector's emit returns.
 */
package ru.obmetra.idabonent.presentation.feature.editor.fragment

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.editor.fragment.flow.EditorChange

internal suspend fun FlowCollector<EditorChange>.emitFilterInnLoading() = emit(EditorChange.LoadingChange)
