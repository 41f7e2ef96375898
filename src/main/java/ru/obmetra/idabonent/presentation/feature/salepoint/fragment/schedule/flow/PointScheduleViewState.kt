/*
 * Immutable screen state; every transition returns a copy with isIdle false, and all but
 * setLoadingState also set isLoading false.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.schedule.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.schedule.model.ScheduleData

data class PointScheduleViewState(
    val isIdle: Boolean = false,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val model: ScheduleData? = null,
    val isUpdateSuccessful: Boolean = false,
) : DtkBaseState {
    /**
     * Keeps errorMessage and isUpdateSuccessful from the previous state; only setLoadingState
     * clears the error.
     */
    fun changeScheduleState(model: ScheduleData) = copy(
        isLoading = false,
        isIdle = false,
        model = model
    )

    fun setErrorState(message: String) = copy(
        isLoading = false,
        isIdle = false,
        errorMessage = message,
    )

    fun setLoadingState() = copy(
        isLoading = true,
        isIdle = false,
        errorMessage = null,
    )

    /**
     * None of these methods sets isUpdateSuccessful back to false, so copies derived from this one
     * keep it true.
     */
    fun setUpdateSuccess(model: ScheduleData) = copy(
        isIdle = false,
        isLoading = false,
        model = model,
        isUpdateSuccessful = true
    )
}
