package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code.flow.PointVerifiedSmsChange

internal class CreatePointError {
    suspend operator fun invoke(
        collector: FlowCollector<PointVerifiedSmsChange>, exception: Throwable
    ) {
        // A ResponseException produces an error state with its display message; any other
        // throwable one with its own message, and is not rethrown from here.
        if (exception is ResponseException) {
            collector.emit(
                PointVerifiedSmsChange.ErrorChangeVerified(
                    (exception.model.displayErrorMessage)
                )
            )
        } else collector.emit(PointVerifiedSmsChange.ErrorChangeVerified(exception.message.orEmpty()))
    }
}
