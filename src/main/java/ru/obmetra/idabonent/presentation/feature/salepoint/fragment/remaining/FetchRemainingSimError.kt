package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining.flow.PointRemainingChange

// Server response errors show their display message; other failures their own message.
internal suspend inline fun FlowCollector<PointRemainingChange>.emitErrorChange(e: Throwable) {
    if (e is ResponseException) {
        // The text shown is the display message from the response model, passed on unchanged.
        emit(PointRemainingChange.ErrorChange(e.model.displayErrorMessage))
    } else emit(PointRemainingChange.ErrorChange(e.message.orEmpty()))
}
