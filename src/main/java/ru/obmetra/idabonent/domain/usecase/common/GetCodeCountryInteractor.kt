/*
 * Exposes the repository's list of country codes as a use case; execute adds no mapping or caching
 * and returns that Flow unchanged to the caller.
 */
package ru.obmetra.idabonent.domain.usecase.common

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.contract.repository.CommonRepository
import ru.obmetra.idabonent.domain.contract.usecase.GetCodeCountryUseCase
import ru.obmetra.idabonent.domain.model.common.CodeCountryModel

class GetCodeCountryInteractor(private val repository: CommonRepository) : GetCodeCountryUseCase {
    override fun execute(): Flow<List<CodeCountryModel>> {
        return repository.fetchCodeCountries()
    }
}
