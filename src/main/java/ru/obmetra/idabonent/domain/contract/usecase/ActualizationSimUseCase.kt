/*
 * Specializes BaseUseCaseAll with a String and a Flow of ActivationModel.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

interface ActualizationSimUseCase : BaseUseCaseAll<String, Flow<ActivationModel>>
