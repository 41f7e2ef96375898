/*
 * Picks which region list the card repository should load, based on the country and region ids in
 * the parameter.
 */
package ru.obmetra.idabonent.domain.usecase.tariff

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.usecase.GetRegionListUseCase
import ru.obmetra.idabonent.domain.model.tariff.SelectRegionModel
import ru.obmetra.idabonent.domain.usecase.tariff.param.GetRegionListParam

class GetRegionListInteractor(private val repository: CardRepository) : GetRegionListUseCase {
    override fun execute(param: GetRegionListParam): Flow<List<SelectRegionModel>> {
        // A country without a selected region loads all of its regions
        return if (param.idRegion == 0 && param.idCountry != 0) {
            repository.fetchAllRegionList(param.idCountry)
        } else repository.fetchFilterRegionList()
    }
}
