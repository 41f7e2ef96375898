/*
 * Shows a last-name field as a read-only label and value row and forwards taps on the row to an
 * optional callback. One delegate serves three field variants, LAST_NAME, LAST_NAME_EX and
 * LAST_NAME_MRZ, all with the same layout and view type 7. No watcher is attached, so nothing here
 * writes the shown text back into the model.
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
 * actionClick receives this delegate and the bound model; when it is null, taps on the row do
 * nothing.
 */
class ItemLastNameDelegate(val actionClick: ((delegate: ItemDelegate<FieldOutModel,
                                            FieldDocumentModel,
                                            ItemBaseTextViewBinding>, model: FieldOutModel) -> Unit)?) :
    ItemDelegate<
            FieldOutModel,
            FieldDocumentModel,
            ItemBaseTextViewBinding> {

    companion object {
        const val TYPE = 7
    }

    override var position: Int = RecyclerView.NO_POSITION

    override fun binding(context: Context, parent: ViewGroup): ItemBaseTextViewBinding =
        ItemBaseTextViewBinding.inflate(LayoutInflater.from(context), parent, false)

    override fun conditionField(input: FieldDocumentModel): Boolean {
        return input == FieldDocumentModel.LAST_NAME ||
                input == FieldDocumentModel.LAST_NAME_EX ||
                input == FieldDocumentModel.LAST_NAME_MRZ
    }

    override fun holder(binding: ItemBaseTextViewBinding, model: FieldOutModel) {
        binding.fieldBaseName.setText(model.type.nameResId)
        binding.fieldBaseValue.setText(model.text)
        // Each bind replaces the root's click listener, so a reused view reports the model from
        // its latest bind, not from an earlier one.
        binding.root.setOnClickListener {
            actionClick?.invoke(this, model)
        }
    }

    override fun conditionType(input: Int): Boolean {
        return input == TYPE
    }

    override fun type(): Int {
        return TYPE
    }
}
