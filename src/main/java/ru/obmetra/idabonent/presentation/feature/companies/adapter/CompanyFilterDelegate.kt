/*
 * Supplies the company-specific parts a BaseFilterDelegate needs: a case-insensitive title match
 * for filtering, inflation of the shared filter row layout, and filling a row with the company
 * title and its flag image loaded by Glide. A check mark is shown on the row whose company id
 * equals idCompany.
 */
package ru.obmetra.idabonent.presentation.feature.companies.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible

import com.bumptech.glide.Glide

import ru.obmetra.idabonent.databinding.ItemBaseFilterViewBinding
import ru.obmetra.idabonent.domain.model.common.CompanyModel
import ru.obmetra.idabonent.presentation.base.adapter.filter.BaseFilterDelegate

class CompanyFilterDelegate(
    val idCompany: Int
) : BaseFilterDelegate<CompanyModel, ItemBaseFilterViewBinding> {

    /**
     * Both sides are lowercased, so the query "ab" matches the title "Abc", and an empty query
     * matches every title.
     */
    override fun filterPredicate(model: CompanyModel, query: String): Boolean {
        return model.title.lowercase()
            .contains(query.lowercase())
    }

    override fun getBinding(inflater: LayoutInflater, parent: ViewGroup): ItemBaseFilterViewBinding {
        return ItemBaseFilterViewBinding.inflate(inflater, parent, false)
    }

    override fun populate(
        binding: ItemBaseFilterViewBinding,
        model: CompanyModel,
        isLast: Boolean
    ) {
        binding.apply {
            itemBaseFilterTextView.text = model.title
            itemBaseFilterDividerView.isVisible = !isLast
            itemBaseFilterCheckImageView.isVisible = idCompany == model.id
            itemBaseFilterImageView.visibility = View.VISIBLE

            Glide.with(itemBaseFilterImageView.context)
                .load(model.flagUrlFile)
                .into(itemBaseFilterImageView)
        }
    }
}
