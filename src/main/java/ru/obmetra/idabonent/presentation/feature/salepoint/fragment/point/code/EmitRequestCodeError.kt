/*
 * Turns a failed request-code call into a PointVerifiedSmsChange.ErrorChangeVerified event on the
 * collector it extends, so failures reach the same flow as successes.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.code.flow.PointVerifiedSmsChange

// Response errors are reported with their display message; any other failure with its own.
suspend inline fun FlowCollector<PointVerifiedSmsChange>.emitRequestCodeError(
    throwableException: Throwable
) {
    // A non-response failure with a null message still emits an error event, carrying an empty
    // string.
    if (throwableException is ResponseException) {
        emit(
            PointVerifiedSmsChange.ErrorChangeVerified(
                throwableException.model.displayErrorMessage
            )
        )
    } else emit(PointVerifiedSmsChange.ErrorChangeVerified(throwableException.message.orEmpty()))
}
