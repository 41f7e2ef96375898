/*
 * Takes a ConfirmFaceParam and returns a Flow of ActivationOrRepresenterModel, the same result
 * type as the barcode and user phone confirmations.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmFaceParam
import ru.obmetra.idabonent.domain.usecase.activation.ActivationOrRepresenterModel

interface ConfirmFaceUseCase : BaseUseCaseAll<ConfirmFaceParam, Flow<ActivationOrRepresenterModel>>
