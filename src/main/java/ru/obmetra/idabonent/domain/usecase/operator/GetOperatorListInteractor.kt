/*
 * Looks up operators for a country and region. The param's countryId and regionId go to the card
 * repository as idCountry and idRegion, and the repository's flow of operator models is returned
 * untouched.
 */
package ru.obmetra.idabonent.domain.usecase.operator

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.usecase.GetOperatorListUseCase
import ru.obmetra.idabonent.domain.model.operator.SelectOperatorModel
import ru.obmetra.idabonent.domain.usecase.operator.param.GetOperatorListParam

class GetOperatorListInteractor(
    private val repository: CardRepository,
) : GetOperatorListUseCase {

    override fun execute(param: GetOperatorListParam): Flow<List<SelectOperatorModel>> {
        return repository.fetchOperators(idCountry = param.countryId, idRegion = param.regionId)
    }
}
