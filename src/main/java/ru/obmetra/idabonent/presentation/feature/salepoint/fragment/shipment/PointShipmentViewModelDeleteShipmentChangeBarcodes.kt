/*
 * Projects each shipment input emitted upstream to its set of barcode models, giving one set per
 * emitted input.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.shipment

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import ru.obmetra.idabonent.domain.model.representer.SalePointBarcodeModel
import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointInData

internal fun Flow<SalePointInData.PointShipmentInData>.mapBarcodes(): Flow<Set<SalePointBarcodeModel>> =
    map { data -> data.barcodes }
