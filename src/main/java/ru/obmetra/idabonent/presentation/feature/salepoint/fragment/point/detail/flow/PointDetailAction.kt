/*
 * Lists the intents the point detail screen can send. The intents are loading the point, updating
 * its fields from the edited PointFieldModel list, changing its schedule, and opening the photo
 * report or remaining SIM flows with the current SalePointModel.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction
import ru.obmetra.idabonent.domain.model.representer.SalePointModel
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.model.PointFieldModel
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.schedule.model.ScheduleFieldModel

sealed class PointDetailAction : DtkBaseAction {
    class PhotoReportAction(val model: SalePointModel? = null): PointDetailAction()

    class RemainingSimAction(val model: SalePointModel? = null): PointDetailAction()

    class UpdatePointAction(val model: List<PointFieldModel>?): PointDetailAction()

    class ChangeScheduleAction(val salesPointId: Int? = null, val model: List<ScheduleFieldModel>? = null): PointDetailAction()

    /**
     * Carries no data, so a single object is shared by every request to load the point.
     */
    object GetDetailPointAction : PointDetailAction()
}
