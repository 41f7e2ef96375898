/*
 * Specializes BaseUseCaseAll with a String and a Flow of ActivationModel values.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

interface ConfirmImeiUseCase: BaseUseCaseAll<String, Flow<ActivationModel>>
