/*
 * Renders a label-and-value row for the date of birth and reports taps on it. DATE_OF_BIRTH and
 * DATE_OF_BIRTH_MRZ both select this delegate through conditionField, and 12 is its view type.
 * holder writes the label resource and the text from the FieldOutModel. On a click, it passes the
 * delegate and the model to actionClick.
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

class ItemDateOfBirthDelegate(
    private val actionClick: ((ItemDelegate<FieldOutModel, FieldDocumentModel, ItemBaseTextViewBinding>, FieldOutModel) -> Unit)?,
) :
    ItemDelegate<FieldOutModel, FieldDocumentModel, ItemBaseTextViewBinding> {

    override var position: Int = RecyclerView.NO_POSITION

    companion object {
        const val TYPE = 12
    }

    override fun binding(context: Context, parent: ViewGroup): ItemBaseTextViewBinding {
        // attachToParent is false because RecyclerView adds item views itself. parent only
        // supplies the layout params.
        return ItemBaseTextViewBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun type(): Int = TYPE

    /**
     * Only 12 matches. conditionType(12) is true, and conditionType(13), the expiry delegate's
     * type, is false.
     */
    override fun conditionType(input: Int): Boolean = input == TYPE

    override fun conditionField(input: FieldDocumentModel): Boolean = when (input) {
        FieldDocumentModel.DATE_OF_BIRTH,
        FieldDocumentModel.DATE_OF_BIRTH_MRZ,
                -> true
        else -> false
    }

    override fun holder(binding: ItemBaseTextViewBinding, model: FieldOutModel) {
        with(model) {
            binding.fieldBaseName.setText(type.nameResId)
            binding.fieldBaseValue.text = text
            binding.root.setOnClickListener {
                actionClick?.invoke(this@ItemDateOfBirthDelegate, this)
            }
        }
    }
}
