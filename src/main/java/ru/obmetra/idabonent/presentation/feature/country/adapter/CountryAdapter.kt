package ru.obmetra.idabonent.presentation.feature.country.adapter

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import ru.obmetra.idabonent.databinding.ItemBaseFilterViewBinding
import ru.obmetra.idabonent.domain.model.operator.SelectCountryModel
import ru.obmetra.idabonent.presentation.base.adapter.filter.BaseFilterAdapter

/**
 * Filterable country list; rows and matching come from CountryFilterDelegate.
 */
@ExperimentalCoroutinesApi
@FlowPreview
class CountryAdapter(idCountry: Int = 0) :
    BaseFilterAdapter<SelectCountryModel, ItemBaseFilterViewBinding, CountryFilterDelegate>(
        CountryFilterDelegate(idCountry)
    )
