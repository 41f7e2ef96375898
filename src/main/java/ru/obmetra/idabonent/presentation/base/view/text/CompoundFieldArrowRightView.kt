/*
 * A card row with two text views inflated from a layout. One is a label that removeValue hides and
 * setValue shows again. The other holds the value, set either from a string or from a string
 * resource.
 */
package ru.obmetra.idabonent.presentation.base.view.text

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import com.google.android.material.card.MaterialCardView
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.utils.extensions.color

class CompoundFieldArrowRightView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {

    /**
     * Resolved on first use, which works because init has already inflated the layout into this
     * card.
     */
    private val nameTextView: TextView by lazy {
        findViewById(R.id.field_tariff_name_view)
    }

    private val valueTextView: TextView by lazy {
        findViewById(R.id.field_tariff_value_view)
    }

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Converts dp to pixels; for example, density 2 gives a 10 px radius and a 2 px stroke.
        radius = 5f * resources.displayMetrics.density
        cardElevation = 0f
        strokeColor = context.color(R.color.grey_F2)
        strokeWidth = (1f * resources.displayMetrics.density).toInt()
        LayoutInflater.from(context).inflate(R.layout.compound_field_arrow_right_view, this)
    }

    fun removeValue() {
        nameTextView.visibility = View.GONE
        valueTextView.text = ""
    }

    fun setHint(
        @StringRes
        nameResId: Int
    ) {
        nameTextView.setText(nameResId)
    }

    fun setName(
        @StringRes
        nameResId: Int
    ) {
        // Writes into the value view, not the name view.
        valueTextView.setText(nameResId)
    }

    fun setValue(
        value: String
    ) {
        valueTextView.text = value
        nameTextView.visibility = View.VISIBLE
    }

}
