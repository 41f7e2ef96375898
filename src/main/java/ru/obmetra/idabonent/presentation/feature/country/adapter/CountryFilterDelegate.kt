/*
 * Binds one country row in a filterable list and decides whether the row matches a search query.
 * populate fills the flag, name, divider and check mark from the model and the row's position.
 * filterPredicate chooses which models stay visible.
 */
package ru.obmetra.idabonent.presentation.feature.country.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.ItemBaseFilterViewBinding
import ru.obmetra.idabonent.domain.model.operator.SelectCountryModel
import ru.obmetra.idabonent.presentation.base.adapter.filter.BaseFilterDelegate

class CountryFilterDelegate(private val idCountry: Int) :
    BaseFilterDelegate<SelectCountryModel, ItemBaseFilterViewBinding> {
    override fun getBinding(inflater: LayoutInflater, parent: ViewGroup) =
        ItemBaseFilterViewBinding.inflate(inflater, parent, false)

    override fun populate(
        binding: ItemBaseFilterViewBinding,
        model: SelectCountryModel,
        isLast: Boolean
    ): Unit = binding.run {
        itemBaseFilterImageView.apply {
            Glide.with(this)
                .load(model.flagUrl)
                .fitCenter()
                .into(this)

            setCornerRadius(resources.getDimension(R.dimen.country_corner_radius_image))
            // An empty flag URL hides the image view.
            visibility = if (model.flagUrl.isNotEmpty()) View.VISIBLE else View.GONE
        }

        itemBaseFilterTextView.text = model.name

        // Only the final row loses its divider.
        itemBaseFilterDividerView.visibility = if (isLast) View.GONE else View.VISIBLE
        // The check mark shows only on the row whose id equals the idCountry given to the
        // constructor.
        itemBaseFilterCheckImageView.visibility =
            if (idCountry == model.id) View.VISIBLE else View.GONE
    }

    /**
     * Case-insensitive substring match: query "rus" matches "Russia", and an empty query matches
     * every name.
     */
    override fun filterPredicate(model: SelectCountryModel, query: String): Boolean =
        model.name.lowercase().contains(query.lowercase())
}
