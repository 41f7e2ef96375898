package ru.obmetra.idabonent.domain.contract.repository

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.model.search.FilterDepartmentModel
import ru.obmetra.idabonent.domain.model.search.FilterInnModel
import ru.obmetra.idabonent.domain.model.search.FilterNameModel
import ru.obmetra.idabonent.domain.model.search.SearchAddressModel

/**
 * Suggestions while typing: addresses, issuing departments, organizations and names.
 */
interface SearchAddressRepository {

    fun searchAddresses(query: String): Flow<List<SearchAddressModel>>

    /**
     * Only addresses inside the region with the given KLADR code; null searches everywhere.
     */
    fun searchAddressesWithRegionKladr(query: String, kladrRegion: Int?): Flow<List<SearchAddressModel>>

    fun searchDepartment(query: String): Flow<List<FilterDepartmentModel>>

    fun searchInn(query: String, type: String?): Flow<List<FilterInnModel>>

    fun searchName(query: String): Flow<List<FilterNameModel>>
}
