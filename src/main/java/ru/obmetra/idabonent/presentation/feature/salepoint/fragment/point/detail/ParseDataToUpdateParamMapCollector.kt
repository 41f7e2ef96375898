/*
 * Turns each incoming SalePointModel into an UpdateSalePointDataParam. It keeps the model's id and
 * takes the status and schedule from the first field models of the matching types in data.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail

import kotlinx.coroutines.flow.FlowCollector
import ru.obmetra.idabonent.domain.model.representer.DayPointModel
import ru.obmetra.idabonent.domain.model.representer.SalePointModel
import ru.obmetra.idabonent.domain.usecase.salepoint.param.UpdateSalePointDataParam
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.model.PointFieldModel

class ParseDataToUpdateParamMapCollector<T>(
    private val collector: FlowCollector<UpdateSalePointDataParam>,
    private val data: List<PointFieldModel>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The value must be a SalePointModel or the cast throws. Status becomes 0 when no
        // STATUS_POINT field exists or its status is null. Schedule becomes an empty list when no
        // SCHEDULE_POINT field exists or its schedule is null.
        collector.emit(UpdateSalePointDataParam(
            (value as SalePointModel).id,
            data.firstOrNull { it.type == PointFieldModel.TypeDataModel.STATUS_POINT }?.status ?: 0,
            data.firstOrNull { it.type == PointFieldModel.TypeDataModel.SCHEDULE_POINT }?.schedule?.map {
                // Copies each schedule entry into a DayPointModel with the same type, start time
                // and end time.
                DayPointModel(
                    it.type,
                    it.startTime,
                    it.endTime
                )
            } ?: listOf()
        ))
    }
}
