/*
 * Takes a GetOperatorListParam and returns a Flow of SelectOperatorModel lists, the choices behind
 * the operator selection confirmation.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.operator.param.GetOperatorListParam
import ru.obmetra.idabonent.domain.model.operator.SelectOperatorModel

interface GetOperatorListUseCase : BaseUseCaseAll<GetOperatorListParam, Flow<List<SelectOperatorModel>>>
