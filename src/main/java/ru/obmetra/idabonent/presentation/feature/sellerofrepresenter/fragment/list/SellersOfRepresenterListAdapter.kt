/*
 * Binds seller models to item views through a filter delegate that carries the edit-click
 * callback, passed to the generic filtering base adapter.
 */
package ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list

import ru.obmetra.idabonent.databinding.ItemSellerOfRepresenterViewBinding
import ru.obmetra.idabonent.domain.model.sellerofrepresenter.SellerOfRepresenterModel
import ru.obmetra.idabonent.presentation.base.adapter.filter.BaseFilterAdapter

class SellersOfRepresenterListAdapter(
    onEditClick: (SellerOfRepresenterModel) -> Unit
) : BaseFilterAdapter<
        SellerOfRepresenterModel,
        ItemSellerOfRepresenterViewBinding,
        SellersOfRepresenterListFilterDelegate
        >(
    SellersOfRepresenterListFilterDelegate(
        onEditClick = onEditClick
    )
)
