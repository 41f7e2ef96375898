/*
 * Specializes BaseUseCaseAll with a ConfirmVideoRecordParam and a Flow of ActivationModel, the
 * same result type as the other activation contracts.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmVideoRecordParam

interface ConfirmVideoRecordUseCase :
    BaseUseCaseAll<ConfirmVideoRecordParam, Flow<ActivationModel>>
