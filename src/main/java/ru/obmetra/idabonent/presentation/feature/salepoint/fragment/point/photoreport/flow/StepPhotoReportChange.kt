/*
 * The outcomes of a send that the reducer applies: loading, success, or an error with its message.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreport.flow

sealed class StepPhotoReportChange {
    object LoadingChange : StepPhotoReportChange()
    object SuccessChange : StepPhotoReportChange()
    data class ErrorChange(val message: String) : StepPhotoReportChange()
}
