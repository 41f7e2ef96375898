/*
 * Renders a plain label-and-value row with its own layout for view type 0, and does not respond to
 * taps. Its field parameter is Void, and conditionField returns false for every input, so no field
 * kind selects it. conditionType(0) is its only match. holder copies the label resource and the
 * text from the FieldOutModel.
 */
package ru.obmetra.idabonent.presentation.feature.activation.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.obmetra.idabonent.databinding.ItemBaseDefaultViewBinding
import ru.obmetra.idabonent.domain.model.document.FieldOutModel
import ru.obmetra.idabonent.presentation.base.adapter.field.ItemDelegate

class ItemDefaultDelegate : ItemDelegate<FieldOutModel, Void, ItemBaseDefaultViewBinding> {

    override var position: Int = RecyclerView.NO_POSITION

    companion object {
        const val TYPE = 0
    }

    override fun binding(context: Context, parent: ViewGroup): ItemBaseDefaultViewBinding {
        return ItemBaseDefaultViewBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun type(): Int = TYPE

    override fun conditionType(input: Int): Boolean = input == TYPE

    override fun conditionField(input: Void): Boolean = false

    override fun holder(binding: ItemBaseDefaultViewBinding, model: FieldOutModel) {
        with(model) {
            binding.fieldBaseName.setText(type.nameResId)
            binding.fieldBaseValue.text = text
        }
    }
}
