package ru.obmetra.idabonent.presentation.feature.editor.fragment

import ru.obmetra.idabonent.domain.usecase.search.param.SearchInnParam

/**
 * Exposes the view model's filterInn search as a suspend function value.
 */
internal class InnFilterLambda(
    private val model: EditorDataViewModel
) : suspend (SearchInnParam) -> List<SuggestInn> {
    override suspend fun invoke(param: SearchInnParam): List<SuggestInn> {
        return model.filterInn(param)
    }
}
