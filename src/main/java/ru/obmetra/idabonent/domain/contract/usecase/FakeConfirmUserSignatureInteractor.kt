/*
 * Takes a FakeUserSignatureParam and returns a Flow of ActivationModel, the same result type as
 * ConfirmUserSignatureUseCase gives.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.activation.param.FakeUserSignatureParam
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

interface FakeConfirmUserSignatureInteractor : BaseUseCaseAll<FakeUserSignatureParam, Flow<ActivationModel>>
