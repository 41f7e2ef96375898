/*
 * Lists the inputs the photo report list screen sends into its MVI flow: load the photo list, take
 * a photo (optionally for a given sale point), or delete one photo by its id.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction
import ru.obmetra.idabonent.domain.model.representer.SalePointModel

sealed class PhotoReportListAction : DtkBaseAction {
    object GetPhotoReportAction : PhotoReportListAction()

    class TakePhotoAction(val model: SalePointModel? = null) : PhotoReportListAction()

    class DeletePhotoAction(val photoId: Int) : PhotoReportListAction()
}
