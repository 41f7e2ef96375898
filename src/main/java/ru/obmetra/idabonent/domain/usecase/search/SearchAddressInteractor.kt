/*
 * Picks either a region-bound or an unbounded address search from the param and returns the
 * repository's flow of results unchanged.
 */
package ru.obmetra.idabonent.domain.usecase.search

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.contract.repository.SearchAddressRepository
import ru.obmetra.idabonent.domain.contract.usecase.SearchAddressUseCase
import ru.obmetra.idabonent.domain.model.search.SearchAddressModel
import ru.obmetra.idabonent.domain.usecase.search.param.SearchAddressParam

class SearchAddressInteractor(
    private val repository: SearchAddressRepository
) : SearchAddressUseCase {

    /**
     * A non-null kladrRegion, e.g. 77, goes to the region-bound call together with the query,
     * while null falls through to the plain query search.
     */
    override fun execute(
        param: SearchAddressParam
    ): Flow<List<SearchAddressModel>> = param.kladrRegion
        ?.let {
            repository.searchAddressesWithRegionKladr(
                query = param.query,
                kladrRegion = it
            )
        } ?: repository.searchAddresses(query = param.query)
}
