package ru.obmetra.idabonent.presentation.feature.editor.fragment

import ru.obmetra.idabonent.domain.model.common.CodeCountryModel
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.presentation.feature.editor.fragment.flow.EditorChange

internal class FetchCountriesCollector<T>(
        private val collector: FlowCollector<EditorChange>,
        private val model: EditorDataViewModel,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Only the List part of this cast is checked at runtime, since element types are erased,
        // so T must already hold CodeCountryModel items.
        collector.emit(model.successFetchCountries(value as List<CodeCountryModel>))
    }
}
