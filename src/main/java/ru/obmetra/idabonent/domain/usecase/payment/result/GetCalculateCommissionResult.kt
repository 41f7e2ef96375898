/*
 * A sealed outcome with three cases. Only WithCommission carries a value: a Double commission
 * amount.
 */
package ru.obmetra.idabonent.domain.usecase.payment.result

sealed class GetCalculateCommissionResult {
    object WithoutCommission : GetCalculateCommissionResult()
    data class WithCommission(val commission: Double) : GetCalculateCommissionResult()
    object DontCalculateCommission : GetCalculateCommissionResult()
}
