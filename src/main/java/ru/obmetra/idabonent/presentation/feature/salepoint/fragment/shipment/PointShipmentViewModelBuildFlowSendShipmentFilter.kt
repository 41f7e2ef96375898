/*
 * Narrows a flow of any element type to its UploadShipmentAction values, dropping every other
 * element and any null.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.shipment

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance

import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.shipment.flow.PointShipmentAction

internal fun Flow<*>.filterUploadShipment() = filterIsInstance<PointShipmentAction.UploadShipmentAction>()
