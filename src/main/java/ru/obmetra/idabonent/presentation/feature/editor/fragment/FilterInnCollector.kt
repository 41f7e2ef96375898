package ru.obmetra.idabonent.presentation.feature.editor.fragment

import ru.obmetra.idabonent.domain.model.search.FilterInnModel
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.editor.fragment.flow.EditorChange

internal class FilterInnCollector<T>(
        private val collector: FlowCollector<EditorChange>,
        private val model: EditorDataViewModel,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // INN results arrive as FilterInnModel lists, and only the List part of the cast
        // is checked at runtime.
        collector.emit(model.successFilterInn(value as List<FilterInnModel>))
    }
}
