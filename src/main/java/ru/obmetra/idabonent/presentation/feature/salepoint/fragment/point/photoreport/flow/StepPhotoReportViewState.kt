/*
 * An immutable view state for the photo report step that the reducer replaces on every change.
 * Each transition is a copy that sets isIdle to false.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.photoreport.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState

data class StepPhotoReportViewState(
    val isIdle: Boolean = false,
    val isLoadingState: Boolean = false,
    val isSuccessState: Boolean = false,
    val errorMessage: String? = null
) : DtkBaseState {
    fun errorState(message: String): StepPhotoReportViewState = copy(
        isIdle = false,
        isLoadingState = false,
        errorMessage = message
    )

    /**
     * The other flags and errorMessage are kept as they were.
     */
    fun loadingState(): StepPhotoReportViewState = copy(
        isIdle = false,
        isLoadingState = true
    )

    /**
     * For example, from the default state, loadingState gives loading true, and then successState
     * gives loading false and success true.
     */
    fun successState(): StepPhotoReportViewState = copy(
        isIdle = false,
        isLoadingState = false,
        isSuccessState = true
    )
}
