/*
 * The only intent of the photo report step: send the given photo, which may be null.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreport.flow

import java.io.File
import ru.lordatix.lib.architecture.mvi.DtkBaseAction

sealed class StepPhotoReportAction : DtkBaseAction {
    data class SendPhotoReportAction(val photo: File?) : StepPhotoReportAction()
}
