/*
 * Forwards a search param's query text to the address search repository and returns that
 * repository's flow of department matches as is.
 */
package ru.obmetra.idabonent.domain.usecase.search

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.contract.repository.SearchAddressRepository
import ru.obmetra.idabonent.domain.contract.usecase.FilterDepartmentUseCase
import ru.obmetra.idabonent.domain.model.search.FilterDepartmentModel
import ru.obmetra.idabonent.domain.usecase.search.param.SearchAddressParam

class FilterDepartmentInteractor(
    private val repository: SearchAddressRepository
) : FilterDepartmentUseCase {

    /**
     * Only query is read, so a kladrRegion set on the param has no effect here.
     */
    override fun execute(
        param: SearchAddressParam
    ): Flow<List<FilterDepartmentModel>> = repository.searchDepartment(query = param.query)
}
