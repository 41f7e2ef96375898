/*
 * Takes a GetRegionListParam and returns a Flow of SelectRegionModel lists.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.tariff.param.GetRegionListParam
import ru.obmetra.idabonent.domain.model.tariff.SelectRegionModel

interface GetRegionListUseCase : BaseUseCaseAll<GetRegionListParam, Flow<List<SelectRegionModel>>>
