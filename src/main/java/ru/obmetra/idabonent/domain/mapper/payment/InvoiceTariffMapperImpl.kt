/*
 * Maps a nullable tariff invoice DTO to an InvoiceModel, defaulting missing fields to zero or
 * empty strings. The nested currency is delegated to CurrencyMapperImpl.
 */
package ru.obmetra.idabonent.domain.mapper.payment

import ru.obmetra.idabonent.data.ws.dto.tariff.InvoiceTariff
import ru.obmetra.idabonent.domain.contract.mapper.InvoiceTariffMapper
import ru.obmetra.idabonent.domain.model.payment.InvoiceModel

class InvoiceTariffMapperImpl : InvoiceTariffMapper {

  override fun map(input: InvoiceTariff?): InvoiceModel {
    // A new currency mapper is created on every call, and the nullable currency is handed to it as
    // is.
    val mapperCurrency = CurrencyMapperImpl()
    // priceUsd and urlPaymentUsd are the only fields passed through without a default, so they can
    // still be null.
    return InvoiceModel(
      id = input?.idInvoice ?: 0,
      price = input?.price ?: 0.0,
      priceUsd = input?.priceUsd,
      priceCurrency = input?.priceCurrency ?: 0.0,
      title = input?.title ?: "",
      description = input?.description ?: "",
      phone = input?.phone ?: "",
      email = input?.email ?: "",
      urlPayment = input?.urlPayment ?: "",
      urlPaymentUsd = input?.urlPaymentUsd,
      currency = mapperCurrency.map(input?.currency),
    )
  }
}
