/*
 * Filters and renders phone country-code rows in a filter list. The same label is built in
 * filterPredicate for matching and in populate for display, so a query is tested against exactly
 * the text the row shows. The label is the localized "code" string, the numeric phone code, three
 * spaces, then the country title. getBinding inflates a row, and populate then loads and styles
 * the flag image and hides the divider on the last row.
 */
package ru.obmetra.idabonent.presentation.base.adapter.phone

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.updateMarginsRelative

import com.bumptech.glide.Glide

import java.util.Locale

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.ItemBaseFilterViewBinding
import ru.obmetra.idabonent.domain.model.common.CodeCountryModel
import ru.obmetra.idabonent.presentation.base.adapter.filter.BaseFilterDelegate
import ru.obmetra.idabonent.presentation.utils.extensions.color

class CodeCountriesFilterDelegate(
    private val context: Context
) : BaseFilterDelegate<CodeCountryModel, ItemBaseFilterViewBinding> {

    /**
     * The match is a case-insensitive substring test over the whole label, so a query can hit the
     * prefix, the digits or the title. Lowercasing both sides with Locale.ROOT keeps the
     * comparison independent of the device language.
     */
    override fun filterPredicate(
        model: CodeCountryModel,
        query: String
    ): Boolean =
        String.format(
            Locale.getDefault(),
            "%s%d   %s",
            context.getString(R.string.code),
            model.codePhone,
            model.title
        )
            .lowercase(Locale.ROOT)
            .contains(query.lowercase(Locale.ROOT))

    /**
     * Passes false for attachToParent, so the returned root is not added to parent here.
     */
    override fun getBinding(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ItemBaseFilterViewBinding =
        ItemBaseFilterViewBinding.inflate(inflater, parent, false)

    override fun populate(
        binding: ItemBaseFilterViewBinding,
        model: CodeCountryModel,
        isLast: Boolean
    ): Unit = with(binding) {
        itemBaseFilterImageView.run {
            Glide.with(this)
                .load(model.urlFlag)
                .fitCenter()
                .into(this)
            // The cast expects the parent layout to supply margin-capable params. Only the end
            // margin is replaced, with top_bottom_margin, while start, top and bottom keep their
            // current values. The change takes effect only when the params are reassigned below.
            val params = layoutParams as ViewGroup.MarginLayoutParams
            val default = context.resources.getDimensionPixelSize(R.dimen.top_bottom_margin)
            params.updateMarginsRelative(
                params.marginStart,
                params.topMargin,
                default,
                params.bottomMargin,
            )
            layoutParams = params
            cornerRadius = resources.getDimension(R.dimen.country_corner_radius_image)
            borderWidth = resources.getDimension(R.dimen.country_border_width)
            borderColor = context.color(R.color.grey_E8)
            // A row with an empty flag URL hides the image as GONE, so the text takes the freed
            // space.
            visibility = if (model.urlFlag.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        itemBaseFilterTextView.text = String.format(
            Locale.getDefault(),
            "%s%d   %s",
            context.getString(R.string.code),
            model.codePhone,
            model.title
        )
        // Dividers appear only between rows; the row marked isLast gets none.
        itemBaseFilterDividerView.visibility = if (!isLast) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
