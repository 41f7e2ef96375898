/*
 * Holds the immutable screen state for adding a point. Each transition returns a copy with a few
 * flags changed and keeps the rest, so flags from earlier steps persist. For example, loadingState
 * followed by errorState leaves isLoadingState false but keeps isValidateDataState and any earlier
 * isSuccessState unchanged.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.adding.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState

/**
 * PointAddingViewState(
 *  val isIdle: Boolean = false,
 *  val isValidateDataState: Boolean = false,
 *  val isLoadingState: Boolean = false,
 *  val isSuccessState: Boolean = false,
 *  val errorMessage: String? = null
 * ) : DtkBaseState
 * */
data class PointAddingViewState(
    val isIdle: Boolean = false,
    val isValidateDataState: Boolean = false,
    val isLoadingState: Boolean = false,
    val isSuccessState: Boolean = false,
    val errorMessage: String? = null
) : DtkBaseState {

    /**
     * Every transition except changeScheduleState resets isIdle to false.
     */
    fun validateDataState(isValidate: Boolean): PointAddingViewState =
        copy(
            isIdle = false,
            isValidateDataState = isValidate
        )

    fun loadingState(): PointAddingViewState =
        copy(
            isIdle = false,
            isLoadingState = true
        )

    fun successState(): PointAddingViewState =
        copy(
            isIdle = false,
            isLoadingState = false,
            isSuccessState = true
        )

    /**
     * No method here clears errorMessage, so it stays set after a later successState.
     */
    fun errorState(message: String): PointAddingViewState =
        copy(
            isIdle = false,
            isLoadingState = false,
            errorMessage = message
        )

    /**
     * changeScheduleState(): PointAddingViewState
     * */
    fun changeScheduleState(): PointAddingViewState =
        copy(isIdle = true)

}
