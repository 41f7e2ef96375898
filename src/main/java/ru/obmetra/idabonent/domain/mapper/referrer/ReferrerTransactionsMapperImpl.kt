/*
 * Flattens a referrer transactions DTO into a ReferrerTransactionsModel. Each transaction and its
 * nested type are mapped to model classes with defaults, and the total count is read from the
 * DTO's meta block.
 */
package ru.obmetra.idabonent.domain.mapper.referrer

import ru.obmetra.idabonent.data.ws.dto.referrer.ReferrerTransactions
import ru.obmetra.idabonent.domain.contract.mapper.ReferrerTransactionsMapper
import ru.obmetra.idabonent.domain.model.referrer.ReferrerTransactionsModel
import ru.obmetra.idabonent.domain.model.referrer.ReferrerTransactionsModel.TransactionModel
import ru.obmetra.idabonent.domain.model.referrer.ReferrerTransactionsModel.TransactionTypeModel

class ReferrerTransactionsMapperImpl : ReferrerTransactionsMapper {

  /**
   * Unlike the other mappers here, the input itself must be non-null, although its transactions
   * list and meta block may be null.
   */
  override fun map(input: ReferrerTransactions): ReferrerTransactionsModel {
    // A null transactions list maps to an empty list. totalTransactions comes from meta.total and
    // not from the list size, so 10 mapped items can sit beside a total of 42.
    return ReferrerTransactionsModel(
      transactions = input.transactions?.map { transaction ->
        TransactionModel(
          transactionId = transaction.transactionId,
          transactionType = TransactionTypeModel(
            id = transaction.transactionType?.id ?: 0,
            title = transaction.transactionType?.title ?: ""
          ),
          value = transaction.value ?: 0.00,
          createDate = transaction.createDate ?: ""
        )
      } ?: emptyList(),
      totalTransactions = input.meta?.total ?: 0
    )
  }
}
