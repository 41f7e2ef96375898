package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.usecase.step.BaseStepOutData

/**
 * Роль:
 * - Вызвать `viewModel.stepUseCase.completeStep(...)` для выходных данных шага.
 *
 * Ответственность:
 * - По `ActivationModel` формирует `BaseStepOutData.ResultScanDocumentOutData`.
 * - Возвращает результат завершения шага в виде `Flow<Unit>`.
 *
 * Входные данные:
 * - activationModel: `ru.obmetra.idabonent.domain.model.activation.ActivationModel`.
 *
 * Выходные данные:
 * - `Flow<Unit>` после завершения use case.
 */
class CompleteStepUseCaseCall(
    private val viewModel: ConfirmDataDocumentViewModel,
) {

    /**
     * Роль: сформировать out-данные шага и вызвать `completeStep`.
     *
     * Что принимает: `ru.obmetra.idabonent.domain.model.activation.ActivationModel`.
     *
     * Что возвращает: `Flow<Unit>` с результатом выполнения шага.
     */
    operator fun invoke(activationModel: ActivationModel): Flow<Unit> {
        // Not suspend and does not collect the returned flow. The activation model is wrapped
        // unchanged into ResultScanDocumentOutData and passed straight to completeStep.
        return viewModel.stepUseCase.completeStep(
            BaseStepOutData.ResultScanDocumentOutData(activationModel),
        )
    }
}
