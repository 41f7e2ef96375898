/*
 * Takes a ConfirmUserSignatureParam and returns a Flow of ActivationModel;
 * FakeConfirmUserSignatureInteractor gives the same result type from a FakeUserSignatureParam.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmUserSignatureParam
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

interface ConfirmUserSignatureUseCase : BaseUseCaseAll<ConfirmUserSignatureParam, Flow<ActivationModel>>
