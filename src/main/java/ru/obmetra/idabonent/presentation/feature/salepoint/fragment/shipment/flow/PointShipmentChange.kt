/*
 * Lists the results that PointShipmentReducer folds into PointShipmentViewState: a loading flag, a
 * fetched set of barcode models, a count, an error message, and step completion.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.shipment.flow

import ru.obmetra.idabonent.domain.model.representer.SalePointBarcodeModel

sealed class PointShipmentChange {

    object LoadingChange : PointShipmentChange()

    class GetShipmentChange(val model: Set<SalePointBarcodeModel>) : PointShipmentChange()

    class GetCountShipmentChange(val value: Int) : PointShipmentChange()

    class ErrorChange(val message: String) : PointShipmentChange()

    object CompletedStepChange : PointShipmentChange()
}
