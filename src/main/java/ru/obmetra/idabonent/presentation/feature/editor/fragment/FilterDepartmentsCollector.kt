package ru.obmetra.idabonent.presentation.feature.editor.fragment

import ru.obmetra.idabonent.domain.model.search.FilterDepartmentModel
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.editor.fragment.flow.EditorChange

internal class FilterDepartmentsCollector<T>(
        private val collector: FlowCollector<EditorChange>,
        private val model: EditorDataViewModel,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Only the List part of this cast is checked at runtime, since element types are erased,
        // so T must already hold FilterDepartmentModel items.
        collector.emit(model.successFilterChange(value as List<FilterDepartmentModel>))
    }
}
