/*
 * Exposes the view model's filterInn call as a suspend function object from SearchInnParam to a
 * flow of EditorChange values.
 */
package ru.obmetra.idabonent.presentation.feature.editor.fragment

import ru.obmetra.idabonent.presentation.feature.editor.fragment.flow.EditorChange
import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.search.param.SearchInnParam

internal class InnFilterLambda(
    private val model: EditorDataViewModel
) : suspend (SearchInnParam) -> Flow<EditorChange> {
    override suspend fun invoke(param: SearchInnParam): Flow<EditorChange> {
        // The parameter is passed through unchanged.
        return model.filterInn(param)
    }
}
