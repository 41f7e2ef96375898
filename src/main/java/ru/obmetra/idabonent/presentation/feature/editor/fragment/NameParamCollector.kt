/*
 * Converts each FilterNameAction into a SearchAddressParam that carries only its query, then emits
 * that to the wrapped collector.
 */
package ru.obmetra.idabonent.presentation.feature.editor.fragment

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.usecase.search.param.SearchAddressParam
import ru.obmetra.idabonent.presentation.feature.editor.fragment.flow.EditorAction

class NameParamCollector<T>(
    private val collector: FlowCollector<SearchAddressParam>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Every value must be a FilterNameAction; anything else, null included, makes this cast
        // throw.
        val action = value as EditorAction.FilterNameAction
        val param = SearchAddressParam(action.query)
        return collector.emit(param)
    }
}
