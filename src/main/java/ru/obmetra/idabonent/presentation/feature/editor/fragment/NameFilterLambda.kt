package ru.obmetra.idabonent.presentation.feature.editor.fragment

import ru.obmetra.idabonent.domain.usecase.search.param.SearchAddressParam

/**
 * Exposes the view model's filterNames search as a suspend function value.
 */
internal class NameFilterLambda(
    private val model: EditorDataViewModel
) : suspend (SearchAddressParam) -> List<SuggestName> {
    override suspend fun invoke(param: SearchAddressParam): List<SuggestName> {
        return model.filterNames(param)
    }
}
