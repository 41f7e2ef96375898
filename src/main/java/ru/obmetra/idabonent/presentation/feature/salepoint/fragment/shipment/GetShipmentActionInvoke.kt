package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.shipment

import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.shipment.flow.PointShipmentAction

// Every GetShipmentAction reloads the shipment changes.
internal suspend operator fun PointShipmentAction.GetShipmentAction.invoke(viewModel: PointShipmentViewModel) =
    viewModel.fetchShipmentChange()
