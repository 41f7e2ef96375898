/*
 * Takes a ConfirmSellerSignatureParam; its Flow is typed Any, unlike the ActivationModel result of
 * the user signature.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmSellerSignatureParam

interface ConfirmSellerSignatureUseCase : BaseUseCaseAll<ConfirmSellerSignatureParam, Flow<Any>>
