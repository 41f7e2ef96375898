/*
 * User intents for the schedule screen: GetChangeScheduleAction carries no data, while
 * UpdateScheduleAction carries a ScheduleData.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.schedule.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.schedule.model.ScheduleData

sealed class PointScheduleAction : DtkBaseAction {
    object GetChangeScheduleAction : PointScheduleAction()
    class UpdateScheduleAction(val model: ScheduleData) : PointScheduleAction()
}
