/*
 * Takes a SearchAddressParam, the same parameter as address search, and returns a Flow of
 * FilterDepartmentModel lists.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.search.param.SearchAddressParam
import ru.obmetra.idabonent.domain.model.search.FilterDepartmentModel

interface FilterDepartmentUseCase : BaseUseCaseAll<SearchAddressParam, Flow<List<FilterDepartmentModel>>>
