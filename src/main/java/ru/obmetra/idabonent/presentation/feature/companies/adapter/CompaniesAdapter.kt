package ru.obmetra.idabonent.presentation.feature.companies.adapter

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import ru.obmetra.idabonent.databinding.ItemBaseFilterViewBinding
import ru.obmetra.idabonent.domain.model.common.CompanyModel
import ru.obmetra.idabonent.presentation.base.adapter.filter.BaseFilterAdapter

/**
 * Filterable company list; the row of idCompany is marked as current.
 */
@ExperimentalCoroutinesApi
@FlowPreview
class CompaniesAdapter(idCompany: Int) :
    BaseFilterAdapter<CompanyModel, ItemBaseFilterViewBinding, CompanyFilterDelegate>(
        CompanyFilterDelegate(idCompany)
    )
