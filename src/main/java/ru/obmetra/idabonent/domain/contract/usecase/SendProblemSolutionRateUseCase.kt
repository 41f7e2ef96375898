/*
 * Specializes BaseUseCaseAll with a ProblemSolutionParam and a Flow<Any> whose emissions carry no
 * typed data.
 */
package ru.obmetra.idabonent.domain.contract.usecase

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.usecase.support.param.ProblemSolutionParam

interface SendProblemSolutionRateUseCase : BaseUseCaseAll<ProblemSolutionParam, Flow<Any>>
