/*
 * Supplies the per-row logic for the shipment list: a text filter over iccId and operator, view
 * inflation, and binding of a row's checkbox, delete button and two text fields. Each callback
 * fires only when it is non-null.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.shipment.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import ru.obmetra.idabonent.databinding.ItemPointShipmentViewBinding
import ru.obmetra.idabonent.domain.model.representer.SalePointBarcodeModel
import ru.obmetra.idabonent.presentation.base.adapter.filter.BaseFilterDelegate

class PointShipmentDelegate(
    val isNeedCheckBox: Boolean = false,
    val actionDelete: ((SalePointBarcodeModel) -> Unit)? = null,
    val onCheckChanged: ((String, Boolean) -> Unit)? = null
) : BaseFilterDelegate<SalePointBarcodeModel, ItemPointShipmentViewBinding> {

    override fun filterPredicate(model: SalePointBarcodeModel, query: String): Boolean {
        // The iccId is matched case-sensitively and the operator after lowercasing, with the query
        // used as given. A null operator yields false, so with operator null and iccId "8970", the
        // query "70" matches only through iccId.
        return model.iccId.orEmpty().contains(query) ||
                model.operator?.lowercase()?.contains(query) ?: false
    }

    override fun getBinding(inflater: LayoutInflater, parent: ViewGroup): ItemPointShipmentViewBinding {
        return ItemPointShipmentViewBinding.inflate(inflater, parent, false)
    }

    override fun populate(
        binding: ItemPointShipmentViewBinding,
        model: SalePointBarcodeModel,
        isLast: Boolean
    ) {
        binding.run {
            with(pointItemShipmentElementCheckboxView) {
                // Detaching the listener first stops the isChecked assignment on a recycled row
                // from firing onCheckChanged for the previous model.
                setOnCheckedChangeListener(null)
                isChecked = model.isChecked
                isVisible = isNeedCheckBox
                setOnCheckedChangeListener { _, isChecked ->
                    onCheckChanged?.invoke(model.iccId.orEmpty(), isChecked)
                }
            }
            pointItemShipmentDeleteElement.setOnClickListener { actionDelete?.invoke(model) }
            pointItemShipmentElementOperator.text = model.operator
            with(pointItemShipmentElementICCID) {
                text = model.iccId.orEmpty()
                requestLayout()
            }
        }
    }
}
