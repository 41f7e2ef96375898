/*
 * Renders a label-and-value row for the expiry date and reports taps on it. DATE_OF_EXPIRY_MRZ and
 * DATE_OF_EXPIRY both select this delegate, and its view type is 13. binding inflates the shared
 * text row. holder fills in the label and value from the FieldOutModel and sets a listener that
 * passes this delegate and the model to actionClick.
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

class ItemDateOfExpiryDelegate(
    private val actionClick: ((ItemDelegate<FieldOutModel, FieldDocumentModel, ItemBaseTextViewBinding>, FieldOutModel) -> Unit)?,
) :
    ItemDelegate<FieldOutModel, FieldDocumentModel, ItemBaseTextViewBinding> {

    /**
     * Starts at RecyclerView.NO_POSITION (-1). Nothing in this class assigns it.
     */
    override var position: Int = RecyclerView.NO_POSITION

    companion object {
        const val TYPE = 13
    }

    override fun binding(context: Context, parent: ViewGroup): ItemBaseTextViewBinding {
        return ItemBaseTextViewBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun type(): Int = TYPE

    override fun conditionType(input: Int): Boolean = input == TYPE

    override fun conditionField(input: FieldDocumentModel): Boolean = when (input) {
        FieldDocumentModel.DATE_OF_EXPIRY_MRZ,
        FieldDocumentModel.DATE_OF_EXPIRY,
                -> true
        else -> false
    }

    override fun holder(binding: ItemBaseTextViewBinding, model: FieldOutModel) {
        with(model) {
            binding.fieldBaseName.setText(type.nameResId)
            binding.fieldBaseValue.text = text
            binding.root.setOnClickListener {
                // When actionClick is null, ?.invoke is skipped and the tap has no effect.
                actionClick?.invoke(this@ItemDateOfExpiryDelegate, this)
            }
        }
    }
}
