package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo.flow.ConfirmPhotoRegistrationChange

/**
 * Every error produces an ErrorChange; unlike handleConfirmError there is no empty-photo case.
 */
internal suspend fun FlowCollector<ConfirmPhotoRegistrationChange>.handleInfoError(e: Throwable) {
    when (e) {
        // Сервис вернул ошибку
        is ResponseException -> emit(ConfirmPhotoRegistrationChange.ErrorChange(e.model.displayErrorMessage))
        // Прочие ошибки
        else -> emit(ConfirmPhotoRegistrationChange.ErrorChange(e.message.orEmpty()))
    }
}
