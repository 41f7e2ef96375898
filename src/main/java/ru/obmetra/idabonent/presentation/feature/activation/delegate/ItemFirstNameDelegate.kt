/*
 * Renders a label-and-value row for the first name and reports taps on it. FIRST_NAME,
 * FIRST_NAME_MRZ and FIRST_NAME_EX all select it, and its view type is 4. binding inflates the
 * shared text row. holder fills the label from the field type's string resource and the value from
 * the model's text, then sets the click handler.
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

class ItemFirstNameDelegate(
    private val actionClick: ((ItemDelegate<FieldOutModel, FieldDocumentModel, ItemBaseTextViewBinding>, FieldOutModel) -> Unit)?,
) :
    ItemDelegate<FieldOutModel, FieldDocumentModel, ItemBaseTextViewBinding> {

    override var position: Int = RecyclerView.NO_POSITION

    companion object {
        const val TYPE = 4
    }

    override fun binding(context: Context, parent: ViewGroup): ItemBaseTextViewBinding {
        return ItemBaseTextViewBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun type(): Int = TYPE

    override fun conditionType(input: Int): Boolean = input == TYPE

    /**
     * The three field kinds share one layout and one view type and render the same way. Each row's
     * label comes from its own model's type.
     */
    override fun conditionField(input: FieldDocumentModel): Boolean = when (input) {
        FieldDocumentModel.FIRST_NAME,
        FieldDocumentModel.FIRST_NAME_MRZ,
        FieldDocumentModel.FIRST_NAME_EX,
                -> true
        else -> false
    }

    override fun holder(binding: ItemBaseTextViewBinding, model: FieldOutModel) {
        with(model) {
            binding.fieldBaseName.setText(type.nameResId)
            binding.fieldBaseValue.text = text
            binding.root.setOnClickListener { actionClick?.invoke(this@ItemFirstNameDelegate, this) }
        }
    }
}
