/*
 * Takes a ConfirmPhotoRegistrationParam through BaseUseCaseAll.execute and returns a Flow of
 * ActivationModel, like the data registration confirmation.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmPhotoRegistrationParam
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

interface ConfirmPhotoRegistrationUseCase : BaseUseCaseAll<ConfirmPhotoRegistrationParam, Flow<ActivationModel>>
