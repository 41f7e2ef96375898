package ru.obmetra.idabonent.presentation.feature.editor.fragment

import ru.obmetra.idabonent.domain.usecase.search.param.SearchAddressParam

/**
 * Exposes the view model's filterDepartments search as a suspend function value.
 */
internal class DepartmentFilterLambda(
    private val model: EditorDataViewModel
) : suspend (SearchAddressParam) -> List<SuggestAddress> {
    override suspend fun invoke(param: SearchAddressParam): List<SuggestAddress> {
        return model.filterDepartments(param)
    }
}
