/*
 * Wraps each loaded seller list in the change the list screen consumes, one change per list.
 */
package ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list

import ru.obmetra.idabonent.domain.model.sellerofrepresenter.SellerOfRepresenterModel
import ru.obmetra.idabonent.presentation.feature.sellerofrepresenter.fragment.list.flow.SellerOfRepresenterListDistributionChange

// Turns a loaded seller list into the list change.
class FetchSellerOfRepresenterListMap :
    suspend (List<SellerOfRepresenterModel>) -> SellerOfRepresenterListDistributionChange {
    /**
     * The list passes through unchanged, so an empty list still yields a change rather than being
     * skipped.
     */
    override suspend fun invoke(value: List<SellerOfRepresenterModel>): SellerOfRepresenterListDistributionChange =
        SellerOfRepresenterListDistributionChange.GetSellersOfRepresenterChange(value)
}
