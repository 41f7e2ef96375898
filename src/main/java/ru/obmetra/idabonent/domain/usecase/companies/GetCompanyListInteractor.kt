/*
 * Implements the company-list use case by handing back the repository's company flow as is, with
 * no mapping or filtering.
 */
package ru.obmetra.idabonent.domain.usecase.companies

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.contract.repository.CommonRepository
import ru.obmetra.idabonent.domain.contract.usecase.GetCompaniesListUseCase
import ru.obmetra.idabonent.domain.model.common.CompanyModel

class GetCompanyListInteractor(
    private val repository: CommonRepository
) : GetCompaniesListUseCase {

    override fun execute(): Flow<List<CompanyModel>> {
        // Nothing is cached here, so each execute call asks the repository again.
        return repository.fetchCompanies()
    }
}
