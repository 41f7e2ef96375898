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
     * Создаем поток с ошибкой
     * @param collector Куда добавить изменение
     * @param e Текущая ошибка
     */
    suspend operator fun invoke(
        collector: FlowCollector<ConfirmPhotoRegistrationChange>,
        e: Throwable
    ) {
        // A ResponseException becomes an ErrorChange with its display message; any other error an
        // ErrorChange with its own message.
        if (e is ResponseException) {
            collector.emit(
                ConfirmPhotoRegistrationChange.ErrorChange(
                    message = e.model.displayErrorMessage
                )
            )
        } else {
            collector.emit(
                ConfirmPhotoRegistrationChange.ErrorChange(
                    message = e.message.orEmpty()
                )
            )
        }
    }
}
