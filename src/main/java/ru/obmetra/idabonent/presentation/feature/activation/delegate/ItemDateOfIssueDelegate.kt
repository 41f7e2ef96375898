/*
 * Renders a label-and-value row for the date of issue and reports taps on it. Only DATE_OF_ISSUE
 * selects it through conditionField, and its view type is 5. holder sets the label from the field
 * type's string resource and the value from the model's text. It also sets a click listener that
 * calls actionClick with this delegate and the model.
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

class ItemDateOfIssueDelegate(
    private val actionClick: ((ItemDelegate<FieldOutModel, FieldDocumentModel, ItemBaseTextViewBinding>, FieldOutModel) -> Unit)?,
) :
    ItemDelegate<FieldOutModel, FieldDocumentModel, ItemBaseTextViewBinding> {

    override var position: Int = RecyclerView.NO_POSITION

    companion object {
        const val TYPE = 5
    }

    override fun binding(context: Context, parent: ViewGroup): ItemBaseTextViewBinding {
        return ItemBaseTextViewBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun type(): Int = TYPE

    override fun conditionType(input: Int): Boolean = input == TYPE

    override fun conditionField(input: FieldDocumentModel): Boolean = when (input) {
        // Every other field returns false here, including the other date fields.
        FieldDocumentModel.DATE_OF_ISSUE -> true
        else -> false
    }

    override fun holder(binding: ItemBaseTextViewBinding, model: FieldOutModel) {
        with(model) {
            binding.fieldBaseName.setText(type.nameResId)
            binding.fieldBaseValue.text = text
            // The listener is set again on each bind, so a recycled row reports its current model,
            // not an earlier one.
            binding.root.setOnClickListener {
                actionClick?.invoke(this@ItemDateOfIssueDelegate, this)
            }
        }
    }
}
