/*
 * Maps a nullable balance invoice DTO to an InvoiceModel, using zero or empty-string defaults for
 * any missing field.
 */
package ru.obmetra.idabonent.domain.mapper.payment

import ru.obmetra.idabonent.data.ws.dto.balance.InvoiceBalance
import ru.obmetra.idabonent.domain.contract.mapper.InvoiceBalanceMapper
import ru.obmetra.idabonent.domain.model.payment.InvoiceModel

class InvoiceBalanceMapperImpl : InvoiceBalanceMapper {

  override fun map(input: InvoiceBalance?): InvoiceModel {
    // Price adds value and commission, each defaulting to 0.0. For example, 100.0 plus 5.0 gives
    // 105.0, and a null input gives 0.0.
    val sum = (input?.value ?: 0.0) + (input?.commission ?: 0.0)
    return InvoiceModel(
      id = input?.invoiceId ?: 0,
      price = sum,
      phone = input?.phone ?: "",
      urlPayment = input?.urlPayment ?: "",
    )
  }
}
