package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result.flow.ConfirmDataDocumentChange

/**
 * Проверяет переданную ошибку на соответствие специфическим исключениям и, при необходимости, выпускает
 * состояние "Ошибка" с приходящей в исключении информацией об ошибке в поток [FlowCollector], тем самым
 * информируя внешних подписчиков потока об ошибке.
 */
internal suspend fun FlowCollector<ConfirmDataDocumentChange>.emitAuthUserError(e: Throwable) {
    // Any other Throwable is swallowed here: nothing is emitted, so collectors see no error state
    // for it.
    if (e is ResponseException)
        // The message shown comes straight from the response model.
        emit(ConfirmDataDocumentChange.ErrorChange(e.model.displayErrorMessage))
}
