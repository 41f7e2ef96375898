/*
 * Takes a ConfirmDataRegistrationParam through BaseUseCaseAll.execute and returns a Flow of
 * ActivationModel, like the photo registration confirmation.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmDataRegistrationParam
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

interface ConfirmDataRegistrationUseCase : BaseUseCaseAll<ConfirmDataRegistrationParam, Flow<ActivationModel>>
