/*
 * Sends a rating of a problem's solution through SupportRepository.sendProblemSolutionEvaluation.
 * It unpacks the parameter into the id of its userProblemState and its evaluation, and returns the
 * repository flow unchanged. No value is validated here, so any range or presence rule for the
 * evaluation must be kept by the repository or by callers.
 */
package ru.obmetra.idabonent.domain.usecase.support

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.contract.repository.SupportRepository
import ru.obmetra.idabonent.domain.contract.usecase.SendProblemSolutionRateUseCase
import ru.obmetra.idabonent.domain.usecase.support.param.ProblemSolutionParam

@FlowPreview
class SendProblemSolutionRateInteractor(private val repository: SupportRepository) :
    SendProblemSolutionRateUseCase {

    override fun execute(param: ProblemSolutionParam): Flow<Any> {
        return repository.sendProblemSolutionEvaluation(
            param.userProblemState.id,
            param.evaluation
        )
    }
}
