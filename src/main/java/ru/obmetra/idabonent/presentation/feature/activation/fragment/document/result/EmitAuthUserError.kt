package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.activation.fragment.document.result.flow.ConfirmDataDocumentChange

/**
 * Выпускает состояние "Ошибка" с приходящей в исключении информацией об ошибке в поток [FlowCollector],
 * тем самым информируя внешних подписчиков потока об ошибке.
 */
internal suspend fun FlowCollector<ConfirmDataDocumentChange>.emitAuthUserError(e: Throwable) {
    // Any other Throwable emits an error state with its own message.
    if (e is ResponseException)
        // The message shown comes straight from the response model.
        emit(ConfirmDataDocumentChange.ErrorChange(e.model.displayErrorMessage))
    else
        emit(ConfirmDataDocumentChange.ErrorChange(e.message.orEmpty()))
}
