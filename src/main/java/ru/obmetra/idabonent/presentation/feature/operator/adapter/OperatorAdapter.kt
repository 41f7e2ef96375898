package ru.obmetra.idabonent.presentation.feature.operator.adapter

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import ru.obmetra.idabonent.databinding.ItemBaseFilterViewBinding
import ru.obmetra.idabonent.domain.model.operator.SelectOperatorModel
import ru.obmetra.idabonent.presentation.base.adapter.filter.BaseFilterAdapter

/**
 * Filterable operator list; rows and matching come from OperatorFilterDelegate.
 */
@ExperimentalCoroutinesApi
@FlowPreview
class OperatorAdapter(idOperator: Int) :
    BaseFilterAdapter<SelectOperatorModel, ItemBaseFilterViewBinding, OperatorFilterDelegate>(
        OperatorFilterDelegate(idOperator)
    )
