/*
 * Hands a take-photo action to the view model and returns the result of its takePhotoChange.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist

import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist.flow.PhotoReportListAction

// Преобразование action съёмки фото в изменение состояния
internal class BuildFlowTakePhotoAction(private val viewModel: PhotoReportListViewModel) {
    /**
     * The action's contents are never read, so every TakePhotoAction leads to the same call.
     */
    operator suspend fun invoke(action: PhotoReportListAction.TakePhotoAction) = viewModel.takePhotoChange()
}
