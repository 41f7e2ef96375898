/*
 * Intents the sale point list screen sends: load the list, start adding a point, or open one
 * chosen point's detail.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.list.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction
import ru.obmetra.idabonent.domain.model.representer.SalePointModel

sealed class PointListAction: DtkBaseAction {
    object GetPointListAction: PointListAction()
    object AddingPointAction: PointListAction()
    class DetailPointAction(val model: SalePointModel): PointListAction()
}
