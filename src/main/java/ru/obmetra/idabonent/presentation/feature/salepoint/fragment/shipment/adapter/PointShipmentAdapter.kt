/*
 * Builds a filterable list adapter for sale-point barcode items. It passes the checkbox flag and
 * the two optional callbacks to a single PointShipmentDelegate, which does the filtering,
 * inflating and binding.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.shipment.adapter

import ru.obmetra.idabonent.databinding.ItemPointShipmentViewBinding
import ru.obmetra.idabonent.domain.model.representer.SalePointBarcodeModel
import ru.obmetra.idabonent.presentation.base.adapter.filter.BaseFilterAdapter

class PointShipmentAdapter(
    isNeedCheckBox: Boolean = false,
    actionDelete: ((SalePointBarcodeModel) -> Unit)? = null,
    onCheckChanged: ((String, Boolean) -> Unit)? = null
) : BaseFilterAdapter<SalePointBarcodeModel, ItemPointShipmentViewBinding, PointShipmentDelegate>(
    PointShipmentDelegate(
        isNeedCheckBox = isNeedCheckBox,
        actionDelete = actionDelete,
        onCheckChanged = onCheckChanged
    )
)
