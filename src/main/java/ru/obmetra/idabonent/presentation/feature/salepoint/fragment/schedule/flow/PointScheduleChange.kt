/*
 * Results that PointScheduleReducer folds into PointScheduleViewState: a loading marker, a loaded
 * schedule, a successful update with its schedule, or an update error with its message.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.schedule.flow

import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.schedule.model.ScheduleData

sealed class PointScheduleChange {
    object LoadingChange : PointScheduleChange()
    class GetChangeScheduleChange(val model: ScheduleData) : PointScheduleChange()
    class UpdateSuccessChange(val model: ScheduleData) : PointScheduleChange()
    class UpdateErrorChange(val message: String) : PointScheduleChange()
}
