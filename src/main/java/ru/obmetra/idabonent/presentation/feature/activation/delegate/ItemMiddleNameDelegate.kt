/*
 * Shows the MIDDLE_NAME field as a label and value in a read-only text row under view type 8, and
 * hands taps on the row to an optional callback. Unlike the editable delegates, it keeps no
 * watcher and writes nothing back into the model.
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
 * The callback gets this delegate and the tapped model; a null callback leaves taps without
 * effect.
 */
class ItemMiddleNameDelegate(
    val actionClick: ((delegate: ItemDelegate<FieldOutModel, FieldDocumentModel,
                                            ItemBaseTextViewBinding>, model: FieldOutModel) -> Unit)?) :
    ItemDelegate<FieldOutModel, FieldDocumentModel,
                                            ItemBaseTextViewBinding> {

    companion object {
        const val TYPE = 8
    }

    override var position: Int = RecyclerView.NO_POSITION

    override fun binding(context: Context, parent: ViewGroup): ItemBaseTextViewBinding =
        ItemBaseTextViewBinding.inflate(LayoutInflater.from(context), parent, false)

    override fun conditionField(input: FieldDocumentModel): Boolean {
        return input == FieldDocumentModel.MIDDLE_NAME
    }

    override fun holder(binding: ItemBaseTextViewBinding, model: FieldOutModel) {
        binding.fieldBaseName.setText(model.type.nameResId)
        binding.fieldBaseValue.setText(model.text)

        // Setting the listener on every bind replaces the previous one, so the lambda captures the
        // model of the current bind.
        binding.root.setOnClickListener {  actionClick?.invoke(this, model) }
    }

    override fun conditionType(input: Int): Boolean {
        return input == TYPE
    }

    override fun type(): Int {
        return TYPE
    }
}
