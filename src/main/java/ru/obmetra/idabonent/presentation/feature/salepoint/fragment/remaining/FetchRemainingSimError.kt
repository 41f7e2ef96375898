package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining.flow.PointRemainingChange

// Only server response errors are shown to the user; other failures are swallowed.
internal suspend inline fun FlowCollector<PointRemainingChange>.emitErrorChange(e: Throwable) {
    if (e is ResponseException) {
        // The text shown is the display message from the response model, passed on unchanged.
        emit(PointRemainingChange.ErrorChange(e.model.displayErrorMessage))
    }
}
