/*
 * Shows a schedule field of PointFieldModel as a clickable text row. It takes rows with view type
 * TYPE and the SCHEDULE_POINT field type. On bind it lists each schedule entry formatted by
 * getStringFormat and adds a right-arrow icon after the value. A tap on the row passes this
 * delegate and the bound model to actionClick, so the caller knows which delegate and field were
 * tapped.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.adding.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.ItemBaseTextViewBinding
import ru.obmetra.idabonent.presentation.base.adapter.field.ItemDelegate
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.model.PointFieldModel

/**
 * ItemScheduleDelegate(actionClick: (delegate: ItemDelegate<_,_,_>, fieldModel: PointFieldModel) -> Unit)
 */
class ItemScheduleDelegate(
    private val actionClick: ((delegate: ItemDelegate<PointFieldModel, PointFieldModel.TypeDataModel, ItemBaseTextViewBinding>, fieldModel: PointFieldModel) -> Unit)?
) : ItemDelegate<PointFieldModel, PointFieldModel.TypeDataModel, ItemBaseTextViewBinding> {

    /**
     * Defaults to NO_POSITION and is not changed in this class.
     */
    override var position: Int = RecyclerView.NO_POSITION

    /** Return ViewBinding */
    override fun binding(context: Context, parent: ViewGroup): ItemBaseTextViewBinding {
        return ItemBaseTextViewBinding.inflate(
            LayoutInflater.from(context), parent, false
        )
    }

    /** Return Condition ViewType */
    override fun conditionType(input: Int): Boolean =
        input == TYPE

    /** Return Condition Type Field */
    override fun conditionField(input: PointFieldModel.TypeDataModel): Boolean =
        input == PointFieldModel.TypeDataModel.SCHEDULE_POINT

    /** Return ViewType */
    override fun type(): Int = TYPE

    /** Bind Holder */
    override fun holder(
        binding: ItemBaseTextViewBinding, model: PointFieldModel
    ) {
        binding.run {
            fieldBaseName.text = model.label
            fieldBaseValue.run {
                // Two entries A and B give the text "A,\nB". A null schedule sets null text, so
                // the value shows empty.
                text = model.schedule?.joinToString(separator = ",\n",
                    transform = { it.getStringFormat() })
                // Relative drawables place the arrow at the end side, which is the right side in
                // left-to-right layouts.
                setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right, 0)
                // The gap between text and arrow comes from the top_bottom_margin dimension,
                // converted to whole pixels.
                compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.top_bottom_margin)
            }
            // Setting the listener on each bind replaces the old one, so a tap always reports the
            // model currently bound to this row.
            root.setOnClickListener {
                actionClick?.invoke(this@ItemScheduleDelegate, model)
            }
        }
    }

    companion object {
        /**
         * This differs from ItemPhoneDelegate's 4, so the two row kinds get separate view types.
         */
        const val TYPE: Int = 1
    }
}
