/*
 * Shows recognized passport fields as rows, choosing for each row a delegate that supplies its
 * view type, its layout and how it binds. In editing mode the first delegate whose field-type
 * check accepts the item wins, and unmatched items fall back to the default delegate; otherwise
 * every row uses the default. Several delegates forward clicks to the callback from
 * setClickAction, and updateItem writes an edited value back into a row and redraws it.
 */
package ru.obmetra.idabonent.presentation.feature.activation.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import ru.obmetra.idabonent.domain.model.document.FieldDocumentModel
import ru.obmetra.idabonent.domain.model.document.FieldOutModel
import ru.obmetra.idabonent.presentation.base.adapter.RecyclerListAdapter
import ru.obmetra.idabonent.presentation.base.adapter.field.ItemDelegate
import ru.obmetra.idabonent.presentation.feature.activation.delegate.ItemCodeDelegate
import ru.obmetra.idabonent.presentation.feature.activation.delegate.ItemCountryDelegate
import ru.obmetra.idabonent.presentation.feature.activation.delegate.ItemDateOfBirthDelegate
import ru.obmetra.idabonent.presentation.feature.activation.delegate.ItemDateOfExpiryDelegate
import ru.obmetra.idabonent.presentation.feature.activation.delegate.ItemDateOfIssueDelegate
import ru.obmetra.idabonent.presentation.feature.activation.delegate.ItemDefaultDelegate
import ru.obmetra.idabonent.presentation.feature.activation.delegate.ItemFirstNameDelegate
import ru.obmetra.idabonent.presentation.feature.activation.delegate.ItemIssuedByDelegate
import ru.obmetra.idabonent.presentation.feature.activation.delegate.ItemLastNameDelegate
import ru.obmetra.idabonent.presentation.feature.activation.delegate.ItemMiddleNameDelegate
import ru.obmetra.idabonent.presentation.feature.activation.delegate.ItemNumberDelegate
import ru.obmetra.idabonent.presentation.feature.activation.delegate.ItemPlaceOfBirthDelegate
import ru.obmetra.idabonent.presentation.feature.activation.delegate.ItemSeriesDelegate
import ru.obmetra.idabonent.presentation.feature.activation.delegate.ItemSexDelegate

/**
 * Адаптер для отображения и редактирования полей паспорта.
 * @param isEditingEnabled Режим работы: true – кликабельные поля, false – просто список.
 */
class RecognizedDataAdapter(
    private val isEditingEnabled: Boolean,
) : RecyclerListAdapter<FieldOutModel, RecognizedDataAdapter.FieldsPassportViewHolder>() {

    /**
     * Read at click time through the delegates' lambdas, so setting it after construction still
     * reaches delegates built with a forwarding lambda; delegates built without one never call it.
     */
    private var actionClick: ((delegate: ItemDelegate<FieldOutModel, FieldDocumentModel, *>, item: FieldOutModel) -> Unit)? =
        null

    // Делегаты полей: информация о типах полей
    private val editingDelegates: List<ItemDelegate<FieldOutModel, FieldDocumentModel, *>> = listOf(
        ItemCountryDelegate { self, model -> actionClick?.invoke(self, model) },
        ItemLastNameDelegate { self, model -> actionClick?.invoke(self, model) },
        ItemFirstNameDelegate { self, model -> actionClick?.invoke(self, model) },
        ItemMiddleNameDelegate { self, model -> actionClick?.invoke(self, model) },
        ItemDateOfBirthDelegate { self, model -> actionClick?.invoke(self, model) },
        ItemDateOfIssueDelegate { self, model -> actionClick?.invoke(self, model) },
        ItemDateOfExpiryDelegate { self, model -> actionClick?.invoke(self, model) },
        ItemSeriesDelegate(),
        ItemNumberDelegate(),
        ItemIssuedByDelegate(),
        ItemCodeDelegate { self, model -> actionClick?.invoke(self, model) },
        ItemSexDelegate(),
        ItemPlaceOfBirthDelegate(),
    )
    private val defaultDelegate = ItemDefaultDelegate()

    /**
     * Returns the position stored in the first matching delegate, which is the adapter position of
     * the last row that delegate bound; if no delegate matches, indexing the empty result throws.
     */
    fun findPositionBy(predicate: (ItemDelegate<*, *, *>) -> Boolean): Int {
        val found = editingDelegates.filter(predicate)
        return found[0].position
    }

    override fun getItemViewType(position: Int): Int {
        // Находим соответствующий делегат по типу элемента.
        val type: FieldOutModel = getItem(position)
        // Example: an item whose type no editing delegate accepts gets defaultDelegate.type()
        // here, and as long as no editing delegate claims that view type, onCreateViewHolder maps
        // it back to the default delegate too.
        return if (isEditingEnabled) {
            editingDelegates
                .find { delegate ->
                    delegate.conditionField(type.type)
                }?.type() ?: defaultDelegate.type()
        } else {
            defaultDelegate.type()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // Создаём ViewHolder для делегата, соответствующего viewType
        val delegate = editingDelegates
            .find { it.conditionType(viewType) } ?: defaultDelegate

        // The cast is unchecked; it lets the holder pass the delegate the binding that same
        // delegate created.
        return FieldsPassportViewHolder(
            delegate as ItemDelegate<FieldOutModel, FieldDocumentModel, ViewBinding>,
            delegate.binding(parent.context, parent),
        )
    }

    fun setClickAction(clickAction: (ItemDelegate<FieldOutModel, FieldDocumentModel, *>, value: FieldOutModel) -> Unit) {
        actionClick = clickAction
    }

    /**
     * Mutates the item in the current list rather than submitting a new one, then rebinds that row
     * so its delegate shows the new text; position must be valid for getItem.
     */
    fun updateItem(
        position: Int,
        value: String,
    ) {
        getItem(position).apply {
            text = value
        }
        notifyItemChanged(position)
    }

    override fun onBindCustomViewHolder(
        holder: FieldsPassportViewHolder,
        position: Int,
    ) {
        holder.populate(getItem(position))
    }

    inner class FieldsPassportViewHolder(
        private val delegate: ItemDelegate<FieldOutModel, FieldDocumentModel, ViewBinding>,
        private val binding: ViewBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun populate(item: FieldOutModel) {
            delegate.apply {
                // Обязательно присваиваем текущую позицию.
                position = bindingAdapterPosition
                holder(binding, item)
            }
        }
    }

    companion object {
        /**
         * The row holding the issuing department's name; the department editor fills it together
         * with the department code row.
         */
        const val FIELD_DEPARTMENT_NAME = ItemIssuedByDelegate.TYPE
    }
}
