/*
 * Pairs a cost string, which can be reassigned after construction, with a CommissionModel.
 */
package ru.obmetra.idabonent.domain.usecase.payment.param

import ru.obmetra.idabonent.domain.model.payment.CommissionModel

data class GetCalculateCommissionParam(
    var cost: String,
    val commission: CommissionModel,
)
