/*
 * Takes its own SearchInnParam, unlike the department and name filters, and returns FilterInnModel
 * lists.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.search.param.SearchInnParam
import ru.obmetra.idabonent.domain.model.search.FilterInnModel

interface FilterInnUseCase : BaseUseCaseAll<SearchInnParam, Flow<List<FilterInnModel>>>
