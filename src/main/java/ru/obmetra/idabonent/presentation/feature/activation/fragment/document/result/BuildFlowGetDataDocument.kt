package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import ru.obmetra.idabonent.domain.usecase.step.BaseStepInData
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result.flow.ConfirmDataDocumentChange

/**
 * Роль:
 * - Построение потока данных документа в Confirm Data Document.
 *
 * Ответственность:
 * - Если `flow.isEnabledEditingDocument == true`, вызывает `viewModel.fetchDefaultCodeCountry(data)`.
 * - В противном случае формирует стартовый поток с единственным событием `data`.
 *
 * Входные данные:
 * - data: `BaseStepInData.ResultScanDocumentInData`.
 *
 * Выходные данные:
 * - Поток, полученный отображением (map) исходного потока.
 */
class BuildFlowGetDataDocument(private val viewModel: ConfirmDataDocumentViewModel) {

    /**
     * Роль: шаг построения потока.
     *
     * Что принимает: `ResultScanDocumentInData`.
     *
     * Что возвращает: `Flow<ConfirmDataDocumentChange>` после отображения исходного потока.
     */
    suspend operator fun invoke(data: BaseStepInData.ResultScanDocumentInData): Flow<ConfirmDataDocumentChange> {
        // Falls back to a single-element flow of data when activationModel is null, its flow is
        // null, or editing is disabled.
        val source =
            data.activationModel?.flow
                ?.takeIf { it.isEnabledEditingDocument }
                ?.let {
                    viewModel.fetchDefaultCodeCountry(data)
                } ?: flowOf(data)

        // Both branches pass through the same mapping, so a change there affects editing and
        // non-editing modes alike.
        return BuildFlowGetDataDocumentMap(
            flow = source,
        ).invoke()
    }
}
