/*
 * Maps an InvoiceBalance, which may be null, into an InvoiceModel that is never null.
 */
package ru.obmetra.idabonent.domain.contract.mapper

import ru.obmetra.idabonent.data.ws.dto.balance.InvoiceBalance
import ru.obmetra.idabonent.domain.model.payment.InvoiceModel

interface InvoiceBalanceMapper : Mapper<InvoiceBalance?, InvoiceModel>
