/*
 * Holds the immutable screen state. Each helper returns a copy that changes only the fields it
 * names, so all other fields carry over from the previous state.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreportlist.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.representer.SalePointPhotoModel

data class PhotoReportListViewState(
    val isIdle: Boolean = false,
    val isLoadingState: Boolean = false,
    val isSuccessState: Boolean = false,
    val errorMessage: String? = null,
    val model: List<SalePointPhotoModel>? = null
) : DtkBaseState {

    /**
     * isSuccessState and errorMessage are left as they were, so an earlier error or success flag
     * can still be set while loading.
     */
    fun loadingState(): PhotoReportListViewState = copy(
        isIdle = false,
        isLoadingState = true
    )

    fun successState(model: List<SalePointPhotoModel>): PhotoReportListViewState = copy(
        isIdle = false,
        isLoadingState = false,
        isSuccessState = true,
        model = model
    )

    /**
     * model is kept, so a previously loaded list stays available alongside the error.
     */
    fun errorState(message: String): PhotoReportListViewState = copy(
        isIdle = false,
        isLoadingState = false,
        errorMessage = message
    )

    /**
     * Gives the same result as idleState, since both only set isIdle.
     */
    fun completeStepState(): PhotoReportListViewState = copy(isIdle = true)

    fun idleState(): PhotoReportListViewState = copy(isIdle = true)
}
