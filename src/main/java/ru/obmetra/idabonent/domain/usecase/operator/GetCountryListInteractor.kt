/*
 * Supplies the country list by returning the card repository's fetchCountries flow unchanged.
 * Nothing is filtered or mapped here, so every emission and error comes from the repository.
 */
package ru.obmetra.idabonent.domain.usecase.operator

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.usecase.GetCountryListUseCase
import ru.obmetra.idabonent.domain.model.operator.SelectCountryModel

class GetCountryListInteractor(
    private val repository: CardRepository,
) : GetCountryListUseCase {

    override fun execute(): Flow<List<SelectCountryModel>> {
        return repository.fetchCountries()
    }
}
