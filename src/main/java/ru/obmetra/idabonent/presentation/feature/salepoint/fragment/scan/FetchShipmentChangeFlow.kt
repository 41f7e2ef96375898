/*
 * Picks the change stream that follows a shipment fetch: a lone RemainingSimScenarioChange when
 * the remaining-SIM flag is set, otherwise observableModeAndCount.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.scan.flow.PointScanBarcodeChange

internal class FetchShipmentChangeFlow(
    private val viewModel: PointScanBarcodeViewModel,
) : suspend (Unit) -> Flow<PointScanBarcodeChange> {

    override suspend fun invoke(unit: Unit): Flow<PointScanBarcodeChange> =
        if (viewModel.isRemainingSimScenario) {
            flowOf(PointScanBarcodeChange.RemainingSimScenarioChange)
        } else {
            viewModel.observableModeAndCount()
        }
}
