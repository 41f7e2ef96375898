/*
 * Renders a label-and-value row for citizenship and nationality fields, with an arrow at the end
 * of the value, and reports taps on it. CITIZENSHIP, NATIONALITY and NATIONALITY_MRZ all map to
 * view type 1. binding inflates the row without attaching it. holder fills in the label, the
 * value, the arrow and the click handler from a FieldOutModel.
 */
package ru.obmetra.idabonent.presentation.feature.activation.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.databinding.ItemBaseTextViewBinding
import ru.obmetra.idabonent.domain.model.document.FieldDocumentModel
import ru.obmetra.idabonent.domain.model.document.FieldOutModel
import ru.obmetra.idabonent.presentation.base.adapter.field.ItemDelegate

class ItemCountryDelegate(
    private val actionClick: ((ItemDelegate<FieldOutModel, FieldDocumentModel, ItemBaseTextViewBinding>, FieldOutModel) -> Unit)?,
) :
    ItemDelegate<FieldOutModel, FieldDocumentModel, ItemBaseTextViewBinding> {

    override var position: Int = RecyclerView.NO_POSITION

    companion object {
        const val TYPE = 1
    }

    override fun binding(context: Context, parent: ViewGroup): ItemBaseTextViewBinding {
        return ItemBaseTextViewBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun type(): Int = TYPE

    override fun conditionType(input: Int): Boolean = input == TYPE

    override fun conditionField(input: FieldDocumentModel): Boolean = when (input) {
        FieldDocumentModel.CITIZENSHIP,
        FieldDocumentModel.NATIONALITY,
        FieldDocumentModel.NATIONALITY_MRZ -> true
        else -> false
    }

    override fun holder(binding: ItemBaseTextViewBinding, model: FieldOutModel) {
        with(model) {
            binding.fieldBaseName.setText(type.nameResId)
            binding.fieldBaseValue.apply {
                // this@with picks the model's text. Inside apply, a bare text would refer to the
                // TextView's own property.
                text = this@with.text
                // The arguments are start, top, end and bottom, and 0 means no drawable. Only the
                // end side gets the arrow, which is on the right in left-to-right layouts.
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_arrow_right,
                    0,
                )
                compoundDrawablePadding =
                    resources.getDimensionPixelSize(R.dimen.top_bottom_margin)
            }
            binding.root.setOnClickListener { actionClick?.invoke(this@ItemCountryDelegate, this) }
        }
    }
}
