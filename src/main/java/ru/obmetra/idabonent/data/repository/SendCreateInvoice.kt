/*
 * Requests payment creation through the card API, maps the returned data with invoiceTariffMapper
 * and emits one InvoiceModel. An unsuccessful response passes its error to throwException, and a
 * successful response with null data emits nothing.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.payment.InvoiceModel

internal suspend fun FlowCollector<InvoiceModel>.sendCreateInvoice(impl: CardRepositoryImpl) {
    try {
        val response = impl.api.sendCreatePayment()
        when {
            !response.isSuccess -> throwException(response.error, Throwable())

            else -> response.data?.let { emit(impl.invoiceTariffMapper.map(it)) }
        }
    }
    catch (ex: Throwable) {
        // CancellationException is rethrown so coroutine cancellation is not swallowed, and
        // ResponseException passes through unchanged. Any other failure is printed and handed to
        // throwException.
        if (ex is CancellationException || ex is ResponseException) throw ex
        ex.printStackTrace()
        throwException(ex)
    }
}
