/*
 * Specializes BaseUseCaseOutput, which takes only a type argument for the Flow of ActivationModel.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

interface CreateSellerOfRepresenterUseCase : BaseUseCaseOutput<Flow<ActivationModel>>
