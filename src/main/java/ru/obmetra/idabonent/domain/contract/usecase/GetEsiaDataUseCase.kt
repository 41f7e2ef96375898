/*
 * Specializes BaseUseCaseOutput, with no input type argument, to EsiaDataModel values.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.model.activation.EsiaDataModel

interface GetEsiaDataUseCase : BaseUseCaseOutput<Flow<EsiaDataModel>>
