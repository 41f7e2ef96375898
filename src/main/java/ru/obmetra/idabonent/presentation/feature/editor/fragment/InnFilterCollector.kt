/*
 * Forwards only FilterInnAction values from an upstream flow of any type to the wrapped
 * EditorAction collector.
 */
package ru.obmetra.idabonent.presentation.feature.editor.fragment

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.presentation.feature.editor.fragment.flow.EditorAction

class InnFilterCollector<T>(
    private val edActionFlowCollector: FlowCollector<EditorAction>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Other values are dropped without error.
        if (value is EditorAction.FilterInnAction) {
            edActionFlowCollector.emit(value)
        }
    }
}
