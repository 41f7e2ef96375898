/*
 * Requests a new payment from api with no arguments, maps the returned tariff with
 * invoiceTariffMapper and emits the resulting InvoiceModel. A failed response goes through
 * throwException on its error.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.payment.InvoiceModel

internal suspend fun ServiceRepositoryImpl.emitCreateInvoice(
    collector: FlowCollector<InvoiceModel>
) {
    try {
        val data = api.sendCreatePayment()

        if (data.isSuccess) {
            val tariff = data.data ?: return
            collector.emit(invoiceTariffMapper.map(tariff))
        } else {
            data.error.throwException(Throwable())
        }
    } catch (exception: Throwable) {
        // Cancellation must propagate for the coroutine to stop, and a ResponseException is
        // rethrown as is instead of being printed and converted.
        if (exception is CancellationException || exception is ResponseException) throw exception
        // Also catches errors from the mapper and emit.
        exception.printStackTrace()

        exception.throwException()
    }
}
