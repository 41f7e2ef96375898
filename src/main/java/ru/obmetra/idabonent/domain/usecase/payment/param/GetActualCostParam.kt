/*
 * Groups a cost string with two integer limits, min and max.
 */
package ru.obmetra.idabonent.domain.usecase.payment.param

data class GetActualCostParam(
    val cost: String,
    val min: Int,
    val max: Int,
)
