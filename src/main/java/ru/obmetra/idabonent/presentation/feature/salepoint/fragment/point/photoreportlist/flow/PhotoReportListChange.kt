/*
 * Lists the results of handling actions, each of which PhotoReportListReducer turns into a new
 * view state. SuccessChange carries the loaded photo list, and ErrorChange carries a message to
 * display.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist.flow

import ru.obmetra.idabonent.domain.model.representer.SalePointPhotoModel

sealed class PhotoReportListChange {
    object LoadingChange : PhotoReportListChange()
    data class SuccessChange(
        val salePointPhotoReport: List<SalePointPhotoModel>
    ) : PhotoReportListChange()

    data class ErrorChange(val message: String) : PhotoReportListChange()
    object CompleteStepChange : PhotoReportListChange()
    object DeletePhotoSuccess : PhotoReportListChange()
}
