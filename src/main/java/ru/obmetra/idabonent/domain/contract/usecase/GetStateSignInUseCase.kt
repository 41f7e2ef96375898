/*
 * Parameterless use case returning a Flow of one SignInStateModel.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.model.activation.SignInStateModel

interface GetStateSignInUseCase : BaseUseCaseOutput<Flow<SignInStateModel>>
