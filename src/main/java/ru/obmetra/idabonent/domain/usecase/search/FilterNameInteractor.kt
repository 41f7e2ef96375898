/*
 * Forwards the query text to the address search repository's name search and returns its flow of
 * name matches without mapping or filtering.
 */
package ru.obmetra.idabonent.domain.usecase.search

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.contract.repository.SearchAddressRepository
import ru.obmetra.idabonent.domain.contract.usecase.FilterNameUseCase
import ru.obmetra.idabonent.domain.model.search.FilterNameModel
import ru.obmetra.idabonent.domain.usecase.search.param.SearchAddressParam

class FilterNameInteractor(
    private val repository: SearchAddressRepository
) : FilterNameUseCase {

    /**
     * The param's kladrRegion is not used.
     */
    override fun execute(
        param: SearchAddressParam
    ): Flow<List<FilterNameModel>> = repository.searchName(query = param.query)
}
