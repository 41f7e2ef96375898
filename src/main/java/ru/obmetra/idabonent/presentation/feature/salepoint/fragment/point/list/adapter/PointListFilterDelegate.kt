/*
 * Gives the shared filtering adapter base what it needs to show sale points. Each row is inflated
 * without being attached to its parent. A point passes the filter when its owner name, address,
 * title or phone contains the query. Each row then shows the point's owner name, title and
 * address.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.list.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import java.util.Locale

import ru.obmetra.idabonent.databinding.ItemPointListViewBinding
import ru.obmetra.idabonent.domain.model.representer.SalePointModel
import ru.obmetra.idabonent.presentation.base.adapter.filter.BaseFilterDelegate

internal class PointListFilterDelegate: BaseFilterDelegate<SalePointModel, ItemPointListViewBinding> {
    override fun getBinding(inflater: LayoutInflater, parent: ViewGroup): ItemPointListViewBinding {
        return ItemPointListViewBinding.inflate(inflater, parent, false)
    }

    override fun filterPredicate(model: SalePointModel, query: String): Boolean {
        // Both sides are lowercased with Locale.ROOT, so matching ignores case and does not depend
        // on device language. For example, query "MAIN" matches address "12 Main St", and an empty
        // query matches every point.
        return model.ownerName.lowercase(Locale.ROOT).contains(query.lowercase(Locale.ROOT)) ||
                model.address.lowercase(Locale.ROOT).contains(query.lowercase(Locale.ROOT)) ||
                model.title.lowercase(Locale.ROOT).contains(query.lowercase(Locale.ROOT)) ||
                model.phone.lowercase(Locale.ROOT).contains(query.lowercase(Locale.ROOT))
    }

    override fun populate(
        binding: ItemPointListViewBinding,
        model: SalePointModel,
        isLast: Boolean
    ) {
        binding.apply {
            itemPointNameView.text = model.ownerName
            itemPointCompanyView.text = model.title
            itemPointAddressView.text = model.address
        }
    }
}
