/*
 * Takes a ConfirmDataDocumentParam through BaseUseCaseAll.execute and hands back a Flow of
 * ActivationModel, as the registration confirmations do.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmDataDocumentParam
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

interface ConfirmDataDocumentUseCase : BaseUseCaseAll<ConfirmDataDocumentParam, Flow<ActivationModel>>
