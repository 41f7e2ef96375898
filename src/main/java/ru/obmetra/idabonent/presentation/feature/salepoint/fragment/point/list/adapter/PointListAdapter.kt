/*
 * Feeds sale point models into list rows through the shared filtering base adapter, giving each
 * adapter instance its own PointListFilterDelegate; setActions only forwards the two callbacks to
 * the base class's setActions.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.point.list.adapter

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import ru.obmetra.idabonent.databinding.ItemPointListViewBinding
import ru.obmetra.idabonent.domain.model.representer.SalePointModel
import ru.obmetra.idabonent.presentation.base.adapter.filter.BaseFilterAdapter

/**
 * Sale point rows with local search; binding and matching live in [PointListFilterDelegate].
 */
@ExperimentalCoroutinesApi
@FlowPreview
internal class PointListAdapter :
    BaseFilterAdapter<SalePointModel, ItemPointListViewBinding, PointListFilterDelegate>(PointListFilterDelegate()) {

    /**
     * JvmName keeps this method's JVM name apart from the base setActions it calls; onBindingData
     * becomes the empty-state callback.
     */
    @JvmName("setPointActions")
    fun setActions(onBindingData: (Boolean) -> Unit, onItemClicked: (SalePointModel) -> Unit) =
        setActions(actionIsEmpty = onBindingData, actionClick = onItemClicked)
}
