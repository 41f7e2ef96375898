/*
 * Carries a sale point id with a state id and a DayPointModel schedule for an update.
 */
package ru.obmetra.idabonent.domain.usecase.salepoint.param

import ru.obmetra.idabonent.domain.model.representer.DayPointModel

class UpdateSalePointDataParam(
    val idPoint: Int,
    val idState: Int,
    val schedule: List<DayPointModel>,
)
