package ru.obmetra.idabonent.presentation.feature.region.adapter

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import ru.obmetra.idabonent.databinding.ItemBaseFilterViewBinding
import ru.obmetra.idabonent.domain.model.tariff.SelectRegionModel
import ru.obmetra.idabonent.presentation.base.adapter.filter.BaseFilterAdapter

/**
 * Filterable region list; the row of idRegion carries the check mark.
 */
@ExperimentalCoroutinesApi
@FlowPreview
class RegionAdapter(idRegion: Int) :
    BaseFilterAdapter<SelectRegionModel, ItemBaseFilterViewBinding, RegionFilterDelegate>(
        RegionFilterDelegate(idRegion)
    )
