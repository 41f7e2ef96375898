package ru.obmetra.idabonent.presentation.feature.activation.fragment.contract

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData

// Завершает шаг договора с данными черновика
internal class CompleteStepLambda(private val viewModel: ContractViewModel) : suspend (ActivationModel?) -> Flow<Unit> {
    /**
     * A null draft throws here, as ContractOutData needs an activation; otherwise it goes on to completeStep.
     */
    override suspend fun invoke(draft: ActivationModel?): Flow<Unit> {
        return viewModel.stepUseCase.completeStep(
            BaseStepOutData.ContractOutData(draft!!)
        )
    }
}
