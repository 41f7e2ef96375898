/*
 * Contract that creates an invoice from a phone string and a value string and emits it as a Flow
 * of InvoiceModel.
 */
package ru.obmetra.idabonent.domain.contract.repository

import kotlinx.coroutines.flow.Flow

import ru.obmetra.idabonent.domain.model.payment.InvoiceModel

interface BalanceRepository : BaseRepository {

    fun createInvoice(
        phone: String,
        value: String,
    ): Flow<InvoiceModel>
}
