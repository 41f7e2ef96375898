/*
 * Takes a bare Int as its parameter and returns a Flow of ActivationModel.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

interface ConfirmInvoiceUseCase : BaseUseCaseAll<Int, Flow<ActivationModel>>
