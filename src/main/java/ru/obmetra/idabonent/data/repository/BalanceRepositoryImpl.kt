/*
 * Runs the balance API's invoice call in a cold Flow on the IO dispatcher, mapping a successful
 * response's data to an InvoiceModel and routing failures through throwException.
 */
package ru.obmetra.idabonent.data.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import ru.obmetra.idabonent.data.ws.api.BalanceApi
import ru.obmetra.idabonent.domain.contract.mapper.InvoiceBalanceMapper
import ru.obmetra.idabonent.domain.contract.repository.BalanceRepository
import ru.obmetra.idabonent.domain.contract.repository.throwException
import ru.obmetra.idabonent.domain.exception.ResponseException
import ru.obmetra.idabonent.domain.model.payment.InvoiceModel

class BalanceRepositoryImpl(
    private val api: BalanceApi,
    private val invoiceBalanceMapper: InvoiceBalanceMapper
) : BalanceRepository {
    override fun createInvoice(phone: String, value: String): Flow<InvoiceModel> {
        return flow {
            try {
                val response = api.createInvoice(phone, value)
                when (response.isSuccess) {
                    // If the call succeeds but data is null, nothing is emitted and the flow
                    // completes empty.
                    true -> response.data?.let { emit(invoiceBalanceMapper.map(it)) }
                    false -> throwException(response.error, Throwable())
                }
            } catch (e: Throwable) {
                // Cancellation and ResponseException are rethrown as they are, so coroutine
                // cancellation still propagates; any other error is printed and passed to
                // throwException.
                if (e is CancellationException || e is ResponseException) throw e
                e.printStackTrace()
                throwException(e)
            }
        }.flowOn(Dispatchers.IO)
    }
}
