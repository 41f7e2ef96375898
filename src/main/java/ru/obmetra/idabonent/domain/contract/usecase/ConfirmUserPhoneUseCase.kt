/*
 * Takes a ConfirmUserPhoneParam and returns a Flow of ActivationOrRepresenterModel, the result
 * type also used by barcode and face confirmation.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.user.param.ConfirmUserPhoneParam
import ru.obmetra.idabonent.domain.usecase.activation.ActivationOrRepresenterModel

interface ConfirmUserPhoneUseCase : BaseUseCaseAll<ConfirmUserPhoneParam, Flow<ActivationOrRepresenterModel>>
