package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.adding.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.model.PointFieldModel
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.schedule.model.ScheduleFieldModel

/**
 * PointAddingAction
 * : DtkBaseAction
 * */
sealed class PointAddingAction : DtkBaseAction {

    /**
     * ValidationAction(model: List<PointFieldModel>)
     * */
    class ValidationAction(val model: List<PointFieldModel>) :
        PointAddingAction()

    /**
     * CompleteAction(model: List<PointFieldModel>)
     * */
    class CompleteAction(val model: List<PointFieldModel>): PointAddingAction()


    /**
     * ChangeScheduleAction
     * : PointAddingAction
     * */
    class ChangeScheduleAction(val model: List<ScheduleFieldModel>? = null) :
        PointAddingAction()

}
