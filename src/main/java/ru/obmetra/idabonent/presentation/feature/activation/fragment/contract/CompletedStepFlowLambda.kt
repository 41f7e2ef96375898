package ru.obmetra.idabonent.presentation.feature.activation.fragment.contract

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import ru.obmetra.idabonent.presentation.feature.activation.fragment.contract.flow.ContractAction

// Класс для создания потока завершения шага, реализует suspend-функцию, поэтому используется как лямбда
internal class CompletedStepFlowLambda(
    private val viewModel: ContractViewModel,
) : suspend (ContractAction.SendCompletedStepAction) -> Flow<*> {
    /**
     * The action is ignored; for each draft value, flatMapConcat collects the inner flow fully
     * before taking the next value.
     */
    override suspend fun invoke(action: ContractAction.SendCompletedStepAction): Flow<*> {
        // Поток данных черновика -> преобразование в завершение шага
        return viewModel.dataFromDraft.flatMapConcat(CompletedStepFlatMapLambda(viewModel))
    }
}
