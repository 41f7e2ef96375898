/*
 * Results of handling remaining-SIM actions. PointRemainingReducer maps each subtype to one state
 * transition.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.remaining.flow

import ru.obmetra.idabonent.domain.model.representer.SalePointBarcodeModel

sealed class PointRemainingChange {

    object LoadingChange : PointRemainingChange()

    class ErrorChange(val message: String) : PointRemainingChange()

    class GetRemainingChange(val model: Set<SalePointBarcodeModel>) : PointRemainingChange()

    /**
     * Carries only a number, so the count changes and the loaded set is left alone.
     */
    class GetCountRemainingChange(val value: Int) : PointRemainingChange()

    class CheckedChangedChange(val model: Set<SalePointBarcodeModel>) : PointRemainingChange()

    object CompletedStepChange : PointRemainingChange()
}
