/*
 * Handling an UploadShipmentAction fetches the sale point input and uploads each emitted input
 * through uploadShipmentData.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.shipment

import kotlinx.coroutines.flow.flatMapConcat

import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.shipment.flow.PointShipmentAction

/**
 * flatMapConcat collects each upload flow to completion before it starts the next one.
 */
internal suspend operator fun PointShipmentAction.UploadShipmentAction.invoke(viewModel: PointShipmentViewModel) =
    viewModel.fetchSalePoint().flatMapConcat { data ->
        viewModel.uploadShipmentData(data)
    }
