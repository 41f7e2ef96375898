/*
 * Loads from the card repository the tariffs that can be selected for a region.
 */
package ru.obmetra.idabonent.domain.usecase.tariff

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.contract.repository.CardRepository
import ru.obmetra.idabonent.domain.contract.usecase.GetTariffListUseCase
import ru.obmetra.idabonent.domain.model.tariff.SelectTariffModel
import ru.obmetra.idabonent.domain.usecase.tariff.param.GetTariffListParam

class GetTariffListInteractor(private val repository: CardRepository) : GetTariffListUseCase {
    override fun execute(param: GetTariffListParam): Flow<List<SelectTariffModel>> {
        // Region id 0 is passed on as no region
        val region = if (param.idRegion != 0) param.idRegion else null

        // A null idRegion also reaches the repository as null, because null != 0 keeps it; so null
        // and 0 both mean no region, while 7 is passed on as 7.
        return repository.fetchTariffs(region)
    }
}
