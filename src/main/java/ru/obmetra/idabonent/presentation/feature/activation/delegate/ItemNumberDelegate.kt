/*
 * Binds the document number to an editable row and keeps the model in step with the input. holder
 * shows the label and the stored text, then attaches a watcher that copies each change back into
 * the model. Both NUMBER and NUMBER_MRZ map to this delegate, and type() and conditionType agree
 * on view type 10 through TYPE.
 */
package ru.obmetra.idabonent.presentation.feature.activation.delegate

import android.content.Context
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import ru.obmetra.idabonent.databinding.ItemBaseEditViewBinding
import ru.obmetra.idabonent.domain.model.document.FieldDocumentModel
import ru.obmetra.idabonent.domain.model.document.FieldOutModel
import ru.obmetra.idabonent.presentation.base.adapter.field.ItemDelegate

class ItemNumberDelegate : ItemDelegate<FieldOutModel,
        FieldDocumentModel,
        ItemBaseEditViewBinding> {

    /**
     * Keeps just the watcher from the latest holder call, so that call's successor can remove it
     * before it sets new text; it starts as null.
     */
    private var doAfterChangeWatcher: TextWatcher?

    init {
        doAfterChangeWatcher = null
    }

    companion object {
        const val TYPE = 10
    }

    override var position: Int = RecyclerView.NO_POSITION

    override fun binding(context: Context, parent: ViewGroup): ItemBaseEditViewBinding =
        ItemBaseEditViewBinding.inflate(LayoutInflater.from(context), parent, false)

    override fun conditionField(input: FieldDocumentModel): Boolean {
        // Any field other than NUMBER or NUMBER_MRZ returns false and is left to another delegate.
        return when(input) {
            FieldDocumentModel.NUMBER, FieldDocumentModel.NUMBER_MRZ-> true
            else -> false
        }
    }

    override fun holder(binding: ItemBaseEditViewBinding, model: FieldOutModel) {
        binding.fieldBaseName.setText(model.type.nameResId)
        // Detach the previous bind's watcher before setting the text, else a reused view writes the
        // new text into an earlier model and keeps writing into it.
        binding.fieldBaseValue.removeTextChangedListener(doAfterChangeWatcher)
        binding.fieldBaseValue.setText(model.text)
        // Edited text is written back into the model
        doAfterChangeWatcher = binding.fieldBaseValue.doAfterTextChanged {
            // When the Editable is null, orEmpty() turns it into "", so an emptied input leaves an
            // empty string in the model.
            model.text = it?.toString().orEmpty()
        }
    }

    override fun conditionType(input: Int): Boolean {
        return input == TYPE
    }

    override fun type(): Int {
        return TYPE
    }

}
