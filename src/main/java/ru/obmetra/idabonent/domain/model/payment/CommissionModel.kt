/*
 * Holds a payment commission's type and state, its rate, the terms text and cost bounds; the
 * companion constants give zero defaults.
 */
package ru.obmetra.idabonent.domain.model.payment

data class CommissionModel(
    val type: CommissionTypeModel,
    val state: StateModel,
    val commission: Double,
    val termsAndConditions: String,
    val maxCost: Int,
    val minCost: Int
){
    companion object{
        const val EMPTY_ID_TYPE = 0
        const val EMPTY_ID_STATE = 0
        const val EMPTY_COMMISSION = 0.0
        const val EMPTY_COST = 0
    }
}
