package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining

import kotlinx.coroutines.flow.FlowCollector

import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining.flow.PointRemainingChange

// Server errors show their display message; other failures their own message.
internal class DeleteSimErrorHandler() : suspend (FlowCollector<PointRemainingChange>, Throwable) -> Unit {

    override suspend operator fun invoke(collector: FlowCollector<PointRemainingChange>, throwable: Throwable) {
        // Other throwables are not rethrown here; they emit an error change with their message.
        if (throwable is ResponseException) {
            // The text shown is the server model's display message, passed through as is.
            collector.emit(PointRemainingChange.ErrorChange(throwable.model.displayErrorMessage))
        } else collector.emit(PointRemainingChange.ErrorChange(throwable.message.orEmpty()))
    }
}
