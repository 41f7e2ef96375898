/*
 * A two-case sealed outcome with no data, so callers can match it exhaustively with when.
 */
package ru.obmetra.idabonent.domain.usecase.payment.result

sealed class GetActualCostResult {
    object ActualCost : GetActualCostResult()
    object DontActualCost : GetActualCostResult()
}
