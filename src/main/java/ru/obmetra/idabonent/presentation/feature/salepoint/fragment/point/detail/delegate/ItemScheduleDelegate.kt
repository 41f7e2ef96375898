/*
 * Shows a point's working schedule in the default label and value row, and reports taps on that
 * row to the caller. The adapter asks it about view type 1 or SCHEDULE_POINT fields and has it
 * inflate and fill the row. The value is built from model.schedule, and the delegate itself is
 * passed back with the model through the optional click callback.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.ItemBaseDefaultViewBinding
import ru.obmetra.idabonent.presentation.base.adapter.field.ItemDelegate
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.model.PointFieldModel
import ru.obmetra.idabonent.presentation.utils.extensions.color

class ItemScheduleDelegate(
    private val actionClick: ((ItemDelegate<PointFieldModel, PointFieldModel.TypeDataModel, ItemBaseDefaultViewBinding>, PointFieldModel) -> Unit)?
): ItemDelegate<PointFieldModel, PointFieldModel.TypeDataModel, ItemBaseDefaultViewBinding> {

    override var position: Int = RecyclerView.NO_POSITION

    override fun binding(context: Context, parent: ViewGroup): ItemBaseDefaultViewBinding {
        return ItemBaseDefaultViewBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun conditionType(input: Int): Boolean = input == TYPE

    override fun conditionField(input: PointFieldModel.TypeDataModel): Boolean {
        return input == PointFieldModel.TypeDataModel.SCHEDULE_POINT
    }

    override fun holder(binding: ItemBaseDefaultViewBinding, model: PointFieldModel) {
        binding.fieldBaseName.text = model.label

        val valueView = binding.fieldBaseValue
        // Read before the schedule is examined, so the prompt is ready when the schedule is null
        // or empty.
        val default = valueView.resources.getString(R.string.select)
        // One schedule entry per line, or the "select" prompt when there is none
        model.schedule.takeIf { !it.isNullOrEmpty() }?.let {
            "${it.joinToString(",\n") { day ->
                day.getStringFormat()
            }}"
        }?.run {
            // Each entry goes through getStringFormat(). For example, entries A and B become "A,\nB",
            // with no trailing separator.
            valueView.text = this
        } ?: run {
            valueView.text = default
        }

        // Set on every bind, whether the row shows the schedule or the prompt, so both cases get
        // the same primary text colour.
        valueView.setTextColor(valueView.context.color(R.color.color_primary))

        // When actionClick is null the tap does nothing. The model handed to the callback is the
        // one bound here, so a recycled row reports its current field.
        binding.root.setOnClickListener { actionClick?.invoke(this@ItemScheduleDelegate, model) }
    }

    override fun type(): Int = TYPE

    companion object {
        /**
         * This must stay different from the other delegates' TYPE values, or conditionType would
         * match more than one delegate.
         */
        const val TYPE = 1
    }

}
