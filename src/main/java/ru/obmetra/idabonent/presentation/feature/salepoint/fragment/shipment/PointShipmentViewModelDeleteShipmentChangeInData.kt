/*
 * Maps each emitted PointShipmentData to its inData, so filterShipmentData, mapInData and
 * mapBarcodes chain by type into a barcode flow.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.shipment

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointInData
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStepData

internal fun Flow<SalePointStepData.PointShipmentData>.mapInData(): Flow<SalePointInData.PointShipmentInData> =
    map { data -> data.inData }
