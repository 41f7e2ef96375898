package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo.flow.ConfirmPhotoRegistrationChange

/**
 * Обработчик исключительной ситуации.
 * Запрос на завершение шага активации.
 */
internal class CompleteStepErrorHandler {
    
    /**
     * Создаем поток с ошибкой, остальные ошибки пропускаются
     * @param collector Куда добавить изменение
     * @param e Текущая ошибка
     */
    suspend operator fun invoke(
        collector: FlowCollector<ConfirmPhotoRegistrationChange>,
        e: Throwable
    ) {
        // Only ResponseException becomes an ErrorChange. Any other error emits nothing and is not
        // rethrown, so it is swallowed here.
        if (e is ResponseException) {
            collector.emit(
                ConfirmPhotoRegistrationChange.ErrorChange(
                    message = e.model.displayErrorMessage
                )
            )
        }
    }
}
