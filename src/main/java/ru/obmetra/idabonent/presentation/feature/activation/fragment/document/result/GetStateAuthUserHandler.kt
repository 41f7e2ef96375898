package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result

import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result.flow.ConfirmDataDocumentAction

/**
 * Роль:
 * - Обработчик `ConfirmDataDocumentAction.GetStateAuthUserAction`.
 *
 * Ответственность:
 * - По полученному действию вызывает `viewModel.fetchStateAuthUser()`.
 *
 * Входные данные:
 * - action: `ConfirmDataDocumentAction.GetStateAuthUserAction`.
 *
 * Выходные данные:
 * - Результат `viewModel.fetchStateAuthUser()`.
 */
class GetStateAuthUserHandler(
    private val viewModel: ConfirmDataDocumentViewModel,
) {

    /**
     * Роль: шаг исполнения запроса на загрузку `StateAuthUser`.
     *
     * Что принимает: `ConfirmDataDocumentAction.GetStateAuthUserAction`.
     *
     * Что возвращает: результат `viewModel.fetchStateAuthUser()`.
     */
    suspend operator fun invoke(action: ConfirmDataDocumentAction.GetStateAuthUserAction) =
        viewModel.fetchStateAuthUser()
}
