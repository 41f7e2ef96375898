package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.NullOrEmptyValueException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo.flow.ConfirmPhotoRegistrationChange

/**
 * Any Throwable other than the two handled types emits an error change with its message.
 */
internal suspend fun FlowCollector<ConfirmPhotoRegistrationChange>.handleConfirmError(e: Throwable) {
    when (e) {
        // Фото отсутствует
        is NullOrEmptyValueException -> emit(ConfirmPhotoRegistrationChange.EmptyPhotoConfirmChange)
        // Сервис вернул ошибку
        is ResponseException -> emit(ConfirmPhotoRegistrationChange.ErrorChange(e.model.displayErrorMessage))
        // Прочие ошибки
        else -> emit(ConfirmPhotoRegistrationChange.ErrorChange(e.message.orEmpty()))
    }
}
