/*
 * Renders a label-and-value row for the department code field and reports taps on it.
 * conditionField selects this delegate for DEPARTMENT_CODE, and type and conditionType tie it to
 * view type 3. binding inflates the row, and holder fills it from a FieldOutModel and sets the
 * click handler.
 */
package ru.obmetra.idabonent.presentation.feature.activation.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.obmetra.idabonent.databinding.ItemBaseTextViewBinding
import ru.obmetra.idabonent.domain.model.document.FieldDocumentModel
import ru.obmetra.idabonent.domain.model.document.FieldOutModel
import ru.obmetra.idabonent.presentation.base.adapter.field.ItemDelegate

/**
 * If actionClick is null, tapping the row has no effect.
 */
class ItemCodeDelegate(
    private val actionClick: ((ItemDelegate<FieldOutModel, FieldDocumentModel, ItemBaseTextViewBinding>, FieldOutModel) -> Unit)?,
) :
    ItemDelegate<FieldOutModel, FieldDocumentModel, ItemBaseTextViewBinding> {

    override var position: Int = RecyclerView.NO_POSITION

    companion object {
        const val TYPE = 3
    }

    override fun binding(context: Context, parent: ViewGroup): ItemBaseTextViewBinding {
        return ItemBaseTextViewBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun type(): Int = TYPE

    override fun conditionType(input: Int): Boolean = input == TYPE

    override fun conditionField(input: FieldDocumentModel): Boolean = when (input) {
        FieldDocumentModel.DEPARTMENT_CODE -> true
        else -> false
    }

    override fun holder(binding: ItemBaseTextViewBinding, model: FieldOutModel) {
        with(model) {
            binding.fieldBaseName.setText(type.nameResId)
            binding.fieldBaseValue.text = text
            // Inside the listener, this is the bound model, not the delegate. The listener is
            // replaced on every bind, so a reused row reports the model it last showed.
            binding.root.setOnClickListener { actionClick?.invoke(this@ItemCodeDelegate, this) }
        }
    }
}
