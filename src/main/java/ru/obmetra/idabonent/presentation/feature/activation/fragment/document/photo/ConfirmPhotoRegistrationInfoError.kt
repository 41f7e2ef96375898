package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo.flow.ConfirmPhotoRegistrationChange

/**
 * Only ResponseException produces an ErrorChange; unlike handleConfirmError there is no
 * empty-photo case, and other errors emit nothing.
 */
internal suspend fun FlowCollector<ConfirmPhotoRegistrationChange>.handleInfoError(e: Throwable) {
    when (e) {
        // Сервис вернул ошибку
        is ResponseException -> emit(ConfirmPhotoRegistrationChange.ErrorChange(e.model.displayErrorMessage))
    }
}
