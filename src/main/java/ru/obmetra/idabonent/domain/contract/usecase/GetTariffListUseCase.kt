/*
 * Takes a GetTariffListParam and returns a Flow of SelectTariffModel lists.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.tariff.param.GetTariffListParam
import ru.obmetra.idabonent.domain.model.tariff.SelectTariffModel

interface GetTariffListUseCase : BaseUseCaseAll<GetTariffListParam, Flow<List<SelectTariffModel>>>
