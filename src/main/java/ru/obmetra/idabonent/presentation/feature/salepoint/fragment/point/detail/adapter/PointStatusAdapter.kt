/*
 * Supplies spinner rows for TypePointModel values and builds each row as a text view in code
 * rather than inflating a layout. The collapsed view and every drop-down row come from one shared
 * builder, and only the collapsed view adds a down-arrow icon. populate then sets the row text to
 * a localized label for the status.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail.adapter

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.domain.model.representer.TypePointModel
import ru.obmetra.idabonent.presentation.base.adapter.BaseSpinnerAdapter
import ru.obmetra.idabonent.presentation.utils.extensions.textAppearanceCompat

class PointStatusAdapter(
    val context: Context,
    data: List<TypePointModel>,
) : BaseSpinnerAdapter<TextView, TypePointModel>(data) {

    /**
     * Looked up once on first access and then reused for every view this adapter creates.
     */
    private val startEndPadding: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.start_end_margin)
    }
    private val topBottomPadding: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.top_bottom_margin)
    }

    private fun createTextView(): AppCompatTextView = AppCompatTextView(context).also { view ->
        with(view) {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
            )
            textAppearanceCompat(R.style.TextView_Regular_Black_13sp)
            setPadding(startEndPadding, topBottomPadding, startEndPadding, topBottomPadding)
        }
    }

    /**
     * The getter builds a new view on every access.
     */
    override val dropDownView: TextView get() = createTextView()

    /**
     * The drawable goes in the right slot, to the right of the text.
     */
    override val view: TextView get() = createTextView().also { view ->
        view.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            AppCompatResources.getDrawable(view.context, R.drawable.ic_arrow_down),
            null,
        )
    }

    override fun populate(view: TextView, item: TypePointModel) {
        // The when has no else branch, so adding a TypePointModel constant stops compilation until
        // it gets a label here.
        view.text = when (item) {
            TypePointModel.OPEN -> context.getString(R.string.point_status_open)
            TypePointModel.CLOSED -> context.getString(R.string.point_status_closed)
            TypePointModel.TEMP_CLOSED -> context.getString(R.string.point_status_temp_closed)
        }
    }
}
