/*
 * Exposes the view model's filterNames call as a suspend function object from SearchAddressParam
 * to a flow of EditorChange values.
 */
package ru.obmetra.idabonent.presentation.feature.editor.fragment

import ru.obmetra.idabonent.presentation.feature.editor.fragment.flow.EditorChange
import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.search.param.SearchAddressParam

internal class NameFilterLambda(
    private val model: EditorDataViewModel
) : suspend (SearchAddressParam) -> Flow<EditorChange> {
    override suspend fun invoke(param: SearchAddressParam): Flow<EditorChange> {
        // The parameter is passed through unchanged.
        return model.filterNames(param)
    }
}
