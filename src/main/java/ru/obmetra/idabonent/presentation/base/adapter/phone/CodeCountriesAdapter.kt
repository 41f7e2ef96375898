package ru.obmetra.idabonent.presentation.base.adapter.phone

import android.content.Context

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview

import ru.obmetra.idabonent.databinding.ItemBaseFilterViewBinding
import ru.obmetra.idabonent.domain.model.common.CodeCountryModel
import ru.obmetra.idabonent.presentation.base.adapter.filter.BaseFilterAdapter

/**
 * Country phone codes with search; rows and matching come from [CodeCountriesFilterDelegate].
 */
@ExperimentalCoroutinesApi
@FlowPreview
class CodeCountriesAdapter(context: Context) :
    BaseFilterAdapter<CodeCountryModel, ItemBaseFilterViewBinding, CodeCountriesFilterDelegate>(
        CodeCountriesFilterDelegate(context)
    )
