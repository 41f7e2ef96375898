/*
 * Shows editor data rows in a filterable list, where each row displays the model's value and a
 * search query can match only rows whose source is a CodeCountryModel.
 */
package ru.obmetra.idabonent.presentation.feature.editor.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import ru.obmetra.idabonent.databinding.ItemEditorDataViewBinding
import ru.obmetra.idabonent.domain.model.common.CodeCountryModel
import ru.obmetra.idabonent.presentation.base.adapter.filter.BaseFilterDelegate
import ru.obmetra.idabonent.presentation.feature.editor.model.EditorDataModel

class EditorDataFilterDelegate : BaseFilterDelegate<EditorDataModel, ItemEditorDataViewBinding> {

    override fun populate(binding: ItemEditorDataViewBinding, model: EditorDataModel, isLast: Boolean) {
        binding.root.text = model.value
    }

    /**
     * The match is a case-insensitive substring test on the displayed value, so query "RU" matches
     * value "Russia". Any other source type never matches, not even an empty query.
     */
    override fun filterPredicate(model: EditorDataModel, query: String): Boolean = when (model.source) {
        is CodeCountryModel -> model.value.lowercase().contains(query.lowercase())
        else -> false
    }

    /**
     * Passing false for attachToRoot leaves attaching the inflated row to parent to the list.
     */
    override fun getBinding(inflater: LayoutInflater, parent: ViewGroup): ItemEditorDataViewBinding =
        ItemEditorDataViewBinding.inflate(inflater, parent, false)
}
