/*
 * Supplies spinner rows for a list of strings. Each row is a new full-width TextView of fixed
 * height, with regular 14sp black text and padding taken from dimension resources. The collapsed
 * view adds a tinted arrow at its end, while dropdown rows have no arrow. populate writes the item
 * string into whichever view the base adapter passes in.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.smev.data.adapter

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.base.adapter.BaseSpinnerAdapter
import ru.obmetra.idabonent.presentation.utils.extensions.textAppearanceCompat

class SmevDataStatusAdapter(
    private val context: Context,
    data: List<String>
) : BaseSpinnerAdapter<TextView, String>(data) {

    /**
     * Pixel sizes are read from resources lazily, when the first row is created, and then reused
     * for every later row.
     */
    private val startEndPadding by lazy {
        context.resources.getDimensionPixelSize(R.dimen.start_end_margin)
    }

    private val topBottomPadding by lazy {
        context.resources.getDimensionPixelSize(R.dimen.top_bottom_margin)
    }

    private val itemHeight by lazy {
        context.resources.getDimensionPixelSize(R.dimen.spinner_smev_item_height)
    }

    /**
     * Both getters use this builder, so collapsed and dropdown rows differ only in the arrow.
     */
    private fun createTextView() = AppCompatTextView(context).apply {
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, itemHeight)
        gravity = Gravity.CENTER_VERTICAL
        textAppearanceCompat(R.style.TextView_Regular_Black_14sp)
        setPadding(startEndPadding, topBottomPadding, startEndPadding, topBottomPadding)
    }

    /**
     * This is a getter, so each access builds a new view instead of returning a cached one.
     */
    override val view: TextView get() {
        val view = createTextView()
        // Tinted dropdown arrow at the end of the collapsed spinner item
        AppCompatResources.getDrawable(view.context, R.drawable.ic_arrow_down)?.mutate()?.let { d ->
            DrawableCompat.setTint(
                d,
                ContextCompat.getColor(view.context, R.color.color_primary)
            )
            // The drawable is mutated before tinting so the tint applies only to this instance; if
            // the drawable fails to load, the row shows no arrow.
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null)
        }
        return view
    }

    override val dropDownView: TextView get() {
        return createTextView()
    }

    override fun populate(view: TextView, item: String) {
        view.text = item
    }
}
