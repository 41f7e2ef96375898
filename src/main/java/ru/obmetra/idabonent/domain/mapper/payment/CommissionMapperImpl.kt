/*
 * Converts a Commission response into a CommissionModel. The commission type and payment state ids
 * are resolved into CommissionTypeModel and StateModel values, and each missing number takes a
 * CommissionModel constant.
 */
package ru.obmetra.idabonent.domain.mapper.payment

import ru.obmetra.idabonent.data.ws.dto.balance.Commission
import ru.obmetra.idabonent.domain.contract.mapper.CommissionMapper
import ru.obmetra.idabonent.domain.model.payment.CommissionModel
import ru.obmetra.idabonent.domain.model.payment.CommissionTypeModel
import ru.obmetra.idabonent.domain.model.payment.StateModel

class CommissionMapperImpl : CommissionMapper {
    /**
     * A null type or state id is replaced by EMPTY_ID_TYPE or EMPTY_ID_STATE before the lookup, so
     * getType and getState always receive an id. The minimum and maximum cost both default to
     * EMPTY_COST.
     */
    override fun map(input: Commission): CommissionModel = CommissionModel(
        type = CommissionTypeModel.getType(input.commissionTypeID ?: CommissionModel.EMPTY_ID_TYPE),
        state = StateModel.getState(input.paymentStateID ?: CommissionModel.EMPTY_ID_STATE),
        commission = input.value ?: CommissionModel.EMPTY_COMMISSION,
        termsAndConditions = input.termsAndConditions.orEmpty(),
        maxCost = input.maxCostReplenish ?: CommissionModel.EMPTY_COST,
        minCost = input.minCostReplenish ?: CommissionModel.EMPTY_COST
    )
}
