/*
 * Specializes BaseUseCaseOutput, with no input type argument, to a Flow of StateActivationModel.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.model.activation.StateActivationModel

interface GetDistributionStateActivationUseCase :
    BaseUseCaseOutput<Flow<StateActivationModel>>
