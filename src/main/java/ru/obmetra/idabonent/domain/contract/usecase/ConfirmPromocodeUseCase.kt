/*
 * Takes a ConfirmPromocodeParam; its Flow is typed Any, so emitted values carry no typed result.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmPromocodeParam

interface ConfirmPromocodeUseCase : BaseUseCaseAll<ConfirmPromocodeParam, Flow<Any>>
