/*
 * Keeps only the PointShipmentData elements of a flow of any type; other values and nulls are
 * dropped.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.shipment

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance

import ru.obmetra.idabonent.domain.usecase.step.salepoint.SalePointStepData

internal fun Flow<*>.filterShipmentData() = filterIsInstance<SalePointStepData.PointShipmentData>()
