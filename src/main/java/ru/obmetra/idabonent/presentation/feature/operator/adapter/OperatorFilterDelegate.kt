/*
 * Shows selectable operators as rows in a searchable filter list. The search step keeps a model
 * when its name contains the query, ignoring case. Binding fills each row with logo, name and
 * divider, and puts a check mark on the operator whose id equals idOperator.
 */
package ru.obmetra.idabonent.presentation.feature.operator.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import java.util.Locale
import ru.obmetra.idabonent.databinding.ItemBaseFilterViewBinding
import ru.obmetra.idabonent.domain.model.operator.SelectOperatorModel
import ru.obmetra.idabonent.presentation.base.adapter.filter.BaseFilterDelegate
import ru.obmetra.idabonent.presentation.utils.extensions.loadFromUrl

class OperatorFilterDelegate(
    private val idOperator: Int
) : BaseFilterDelegate<SelectOperatorModel, ItemBaseFilterViewBinding> {

    /**
     * Both sides are lowercased with Locale.ROOT, so matching does not depend on the device
     * language; an empty query matches every model.
     */
    override fun filterPredicate(model: SelectOperatorModel, query: String): Boolean {
        return model.name.lowercase(Locale.ROOT).contains(query.lowercase(Locale.ROOT))
    }

    override fun getBinding(inflater: LayoutInflater, parent: ViewGroup): ItemBaseFilterViewBinding {
        return ItemBaseFilterViewBinding.inflate(inflater, parent, false)
    }

    override fun populate(binding: ItemBaseFilterViewBinding, model: SelectOperatorModel, isLast: Boolean) {
        with(binding) {
            itemBaseFilterImageView.apply {
                loadFromUrl(model.logoUrl)
                // Rows without a logo URL hide the image view.
                isVisible = model.logoUrl.isNotEmpty()
            }
            itemBaseFilterTextView.text = model.name
            // The last row has no divider under it.
            itemBaseFilterDividerView.isGone = isLast
            itemBaseFilterCheckImageView.isVisible = (idOperator == model.id)
        }
    }
}
