package ru.obmetra.idabonent.presentation.feature.editor.fragment

import ru.obmetra.idabonent.domain.model.search.FilterNameModel
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.editor.fragment.flow.EditorChange

class FilterNamesMapCollector<T>(
    private val collector: FlowCollector<EditorChange>,
    private val model: EditorDataViewModel
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // T must be a List<FilterNameModel>: only List is checked at runtime, not elements; else
        // ClassCastException.
        @Suppress("UNCHECKED_CAST")
        val change = model.successFilterNames(value as List<FilterNameModel>)
        collector.emit(change)
    }
}
