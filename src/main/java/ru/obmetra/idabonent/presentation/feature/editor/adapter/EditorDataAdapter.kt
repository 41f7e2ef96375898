package ru.obmetra.idabonent.presentation.feature.editor.adapter

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import ru.obmetra.idabonent.databinding.ItemEditorDataViewBinding
import ru.obmetra.idabonent.presentation.feature.editor.model.EditorDataModel
import ru.obmetra.idabonent.presentation.base.adapter.filter.BaseFilterAdapter

/**
 * Filterable list of editor values (countries, issuers, names, INN).
 */
@ExperimentalCoroutinesApi
@FlowPreview
class EditorDataAdapter :
    BaseFilterAdapter<EditorDataModel, ItemEditorDataViewBinding, EditorDataFilterDelegate>(
        EditorDataFilterDelegate()
    )
