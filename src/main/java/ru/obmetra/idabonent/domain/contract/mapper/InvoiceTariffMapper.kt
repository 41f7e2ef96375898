/*
 * Maps an InvoiceTariff that may be null into the same InvoiceModel type that InvoiceBalanceMapper
 * produces.
 */
package ru.obmetra.idabonent.domain.contract.mapper

import ru.obmetra.idabonent.data.ws.dto.tariff.InvoiceTariff
import ru.obmetra.idabonent.domain.model.payment.InvoiceModel

interface InvoiceTariffMapper : Mapper<InvoiceTariff?, InvoiceModel>
