/*
 * Delegate for the EMAIL field type that draws an editable row with an email keyboard and is
 * matched by view type 6. On bind it shows the stored value, then attaches a watcher that copies
 * each edit back into the model and calls actionChange. The watcher is kept in
 * doAfterChangeWatcher and in the field's tag. That way a later bind, on this row or a recycled
 * one, can remove it before reusing the view.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.adding.delegate

import android.content.Context
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView

import ru.obmetra.idabonent.databinding.ItemBaseEditViewBinding
import ru.obmetra.idabonent.presentation.base.adapter.field.ItemDelegate
import ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.model.PointFieldModel

class ItemEmailDelegate(
    private val actionChange: (() -> Unit)?
) : ItemDelegate<PointFieldModel, PointFieldModel.TypeDataModel, ItemBaseEditViewBinding> {

    companion object {
        const val TYPE = 6
    }

    /**
     * Only the last watcher this instance created. Since one instance binds every email row, it
     * may belong to a different row.
     */
    private var doAfterChangeWatcher: TextWatcher? = null

    override var position: Int = RecyclerView.NO_POSITION

    override fun binding(
        context: Context,
        parent: ViewGroup
    ): ItemBaseEditViewBinding {
        return ItemBaseEditViewBinding.inflate(LayoutInflater.from(context), parent, false)
    }

    override fun conditionField(input: PointFieldModel.TypeDataModel): Boolean {
        return input == PointFieldModel.TypeDataModel.EMAIL
    }

    override fun holder(binding: ItemBaseEditViewBinding, model: PointFieldModel) {
        with(binding) {
            fieldBaseName.text = model.label
            fieldBaseValue.apply {
                // Recycled views keep the old watcher, so drop it before filling the field
                (tag as? TextWatcher)?.let { removeTextChangedListener(it) }
                // Has no effect when the stored watcher was attached to a different row's field.
                removeTextChangedListener(doAfterChangeWatcher)
                // No watcher from this bind is attached yet, so setting the stored value here does
                // not count as a change.
                setText(model.value)
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                doAfterChangeWatcher = doAfterTextChanged {
                    // A null Editable is stored as an empty string, so after an edit the model
                    // value is never null.
                    model.value = it?.toString().orEmpty()
                    actionChange?.invoke()
                }
                // Kept on the view itself, so whichever bind next reuses this view can find it and
                // remove it.
                tag = doAfterChangeWatcher
            }
        }
    }

    override fun conditionType(input: Int): Boolean {
        return input == type()
    }

    override fun type(): Int = TYPE

}
