/*
 * Holds referrer transactions as a list plus a separate total count; each entry pairs a nullable
 * id, a type with a nullable id and a title, an amount and an optional date.
 */
package ru.obmetra.idabonent.domain.model.referrer

data class ReferrerTransactionsModel(
    val transactions: List<TransactionModel>,
    val totalTransactions: Int
) {
    data class TransactionModel(
        val transactionId: Int?,
        val transactionType: TransactionTypeModel,
        val value: Double,
        val createDate: String? = null
    )

    data class TransactionTypeModel(
        val id: Int?,
        val title: String
    ) {
        companion object {
            const val EMPTY_ID: Int = 0
        }
    }
}
