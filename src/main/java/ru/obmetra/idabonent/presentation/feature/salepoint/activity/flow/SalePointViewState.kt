/*
 * Holds the step flags of the sale point flow as an immutable state for the MVI base type. Each
 * transition method returns a copy with isIdle cleared and one step flag set, leaving every other
 * field as it was in the receiver. Callers move between steps by calling these methods on the
 * current state instead of building new instances.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.activity.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState

/**
 * All flags default to false, so a fresh instance shows no step until a transition is applied;
 * only the stub transition turns isIdle on.
 */
data class SalePointViewState(
    val isIdle: Boolean = false,
    val isStepPointListScreenState: Boolean = false,
    val isStepPointDetailScreenState: Boolean = false,
    val isStepPointVerificationState: Boolean = false,
    val isStepPointAddingScreenState: Boolean = false,
    val isStepPointScheduleScreenState: Boolean = false,
    val isStepPointScanScreenState: Boolean = false,
    val isStepPointShipmentScreenState: Boolean = false,
    val isStepPointFinishScreenState: Boolean = false,
    val isStepPhotoReportScreenState: Boolean = false,
    val isStepPhotoReportListScreenState: Boolean = false,
    val isStepRemainingSimScreenState: Boolean = false,
    val isStepUnknownState: Boolean = false,
) : DtkBaseState {

    //<editor-fold desc="Initials">
    fun stepStubScreenState() = copy(
        isIdle = true
    )
    //</editor-fold>

    //<editor-fold desc="Screens">
    fun stepPointDetailScreenState() = copy(
        isIdle = false,
        isStepPointDetailScreenState = true
    )

    /**
     * Flags set by earlier transitions are not cleared here: calling stepPointDetailScreenState
     * and then this leaves both isStepPointDetailScreenState and isStepPointListScreenState true.
     */
    fun stepPointListScreenState() = copy(
        isIdle = false,
        isStepPointListScreenState = true
    )

    fun stepPointVerificationScreenState() = copy(
        isIdle = false,
        isStepPointVerificationState = true
    )

    fun stepPointAddingScreenState() = copy(
        isIdle = false,
        isStepPointAddingScreenState = true
    )

    fun stepPointScanScreenState() = copy(
        isIdle = false,
        isStepPointScanScreenState = true
    )

    fun stepPointShipmentScreenState() = copy(
        isIdle = false,
        isStepPointShipmentScreenState = true
    )

    fun stepPointScheduleScreenState() = copy(
        isIdle = false,
        isStepPointScheduleScreenState = true
    )

    fun stepPointFinishScreenState() = copy(
        isIdle = false,
        isStepPointFinishScreenState = true
    )

    fun stepPhotoReportScreenState() = copy(
        isIdle = false,
        isStepPhotoReportScreenState = true
    )

    fun stepPhotoReportListScreenState() = copy(
        isIdle = false,
        isStepPhotoReportListScreenState = true
    )

    fun stepRemainingSimScreenState() = copy(
        isIdle = false,
        isStepRemainingSimScreenState = true
    )

    /**
     * Written on one line but follows the same rule: isIdle becomes false and isStepUnknownState
     * is added to whatever flags were already true.
     */
    fun stepUnknownState() = copy(isIdle = false, isStepUnknownState = true)
    //</editor-fold>
}
