/*
 * Reports a failed seller list load to the screen's collector as at most one change per error,
 * suspending until that collector accepts it.
 */
package ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list.flow.SellerOfRepresenterListDistributionChange

// Server errors become a fail change with the server's message; other failures emit nothing.
class FetchSellerOfRepresenterListErrorHandler :
    suspend (FlowCollector<SellerOfRepresenterListDistributionChange>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<SellerOfRepresenterListDistributionChange>, error: Throwable) {
        if (error is ResponseException) {
            // The message is taken from the exception's model and passed on as-is, with no
            // fallback text.
            collector.emit(SellerOfRepresenterListDistributionChange.FailStateChange(error.model.displayErrorMessage))
        }
    }
}
