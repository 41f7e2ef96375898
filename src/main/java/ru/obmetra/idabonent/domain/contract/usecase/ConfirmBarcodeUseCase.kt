/*
 * Fixes BaseUseCaseAll to a ConfirmBarcodeParam input and a Flow of ActivationOrRepresenterModel,
 * the result type shared with face and user phone confirmation.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmBarcodeParam
import ru.obmetra.idabonent.domain.usecase.activation.ActivationOrRepresenterModel

interface ConfirmBarcodeUseCase : BaseUseCaseAll<ConfirmBarcodeParam, Flow<ActivationOrRepresenterModel>>
