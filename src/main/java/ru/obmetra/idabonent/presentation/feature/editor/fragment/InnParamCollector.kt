/*
 * Converts each FilterInnAction into a SearchInnParam of its query and type, then emits that to
 * the wrapped collector.
 */
package ru.obmetra.idabonent.presentation.feature.editor.fragment

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.usecase.search.param.SearchInnParam
import ru.obmetra.idabonent.presentation.feature.editor.fragment.flow.EditorAction

class InnParamCollector<T>(
    private val collector: FlowCollector<SearchInnParam>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Every value must be a FilterInnAction; anything else, null included, makes this cast
        // throw.
        val action = value as EditorAction.FilterInnAction
        val param = SearchInnParam(action.query, action.type)
        return collector.emit(param)
    }
}
