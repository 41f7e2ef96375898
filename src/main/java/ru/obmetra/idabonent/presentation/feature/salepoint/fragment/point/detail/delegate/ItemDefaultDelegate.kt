/*
 * Tells the field list how to show a plain label and value row, and supplies the row for view type
 * 0. The adapter asks it whether it handles a view type or field type, has it inflate the shared
 * default row layout, and then has it fill that layout from a PointFieldModel.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.detail.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

import ru.obmetra.idabonent.databinding.ItemBaseDefaultViewBinding
import ru.obmetra.idabonent.presentation.base.adapter.field.ItemDelegate
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.model.PointFieldModel

class ItemDefaultDelegate:
    ItemDelegate<PointFieldModel, PointFieldModel.TypeDataModel, ItemBaseDefaultViewBinding> {

    override var position: Int = RecyclerView.NO_POSITION

    override fun binding(context: Context, parent: ViewGroup): ItemBaseDefaultViewBinding {
        return ItemBaseDefaultViewBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun conditionType(input: Int): Boolean {
        return input == TYPE
    }

    /**
     * Accepts every TypeDataModel value, so this delegate never turns a field down by its data
     * type.
     */
    override fun conditionField(input: PointFieldModel.TypeDataModel): Boolean {
        return true
    }

    override fun holder(binding: ItemBaseDefaultViewBinding, model: PointFieldModel) {
        binding.fieldBaseName.text = model.label
        binding.fieldBaseValue.text = model.value
    }

    override fun type(): Int = TYPE

    companion object {
        /**
         * Kept apart from the schedule delegate's 1 and the status delegate's 2, so that
         * conditionType sends each view type to exactly one of the three.
         */
        const val TYPE = 0
    }
}
