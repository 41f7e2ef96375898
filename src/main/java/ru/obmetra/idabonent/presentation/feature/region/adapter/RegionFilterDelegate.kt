/*
 * Supplies the row layout, a case-insensitive title match and the row rendering for a filterable
 * list of region models, marking the row whose id equals the one given at construction.
 */
package ru.obmetra.idabonent.presentation.feature.region.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import ru.obmetra.idabonent.databinding.ItemBaseFilterViewBinding
import ru.obmetra.idabonent.domain.model.tariff.SelectRegionModel
import ru.obmetra.idabonent.presentation.base.adapter.filter.BaseFilterDelegate

class RegionFilterDelegate(
    val idRegion: Int
): BaseFilterDelegate<SelectRegionModel, ItemBaseFilterViewBinding> {

    override fun getBinding(inflater: LayoutInflater, parent: ViewGroup): ItemBaseFilterViewBinding {
        return ItemBaseFilterViewBinding.inflate(inflater, parent, false)
    }

    /**
     * Both sides are lowercased, so the query "MSK" matches the title "Msk region".
     */
    override fun filterPredicate(model: SelectRegionModel, query: String): Boolean {
        return model.title.lowercase().contains(query.lowercase())
    }

    override fun populate(binding: ItemBaseFilterViewBinding, model: SelectRegionModel, isLast: Boolean) {
        with(binding) {
            itemBaseFilterTextView.text = model.title
            itemBaseFilterDividerView.isVisible = !isLast
            // Only the row whose id equals idRegion shows the check mark.
            itemBaseFilterCheckImageView.isVisible = idRegion == model.id
        }
    }
}
