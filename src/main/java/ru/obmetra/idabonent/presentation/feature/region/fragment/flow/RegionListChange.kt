/*
 * Lists the four outcomes of a region fetch that the reducer folds into the view state: loading,
 * empty, failed with a message, or loaded.
 */
package ru.obmetra.idabonent.presentation.feature.region.fragment.flow

import ru.obmetra.idabonent.domain.model.tariff.SelectRegionModel

sealed class RegionListChange {

    object LoadingRegionsChange : RegionListChange()

    object RegionsLoadedEmptyChange : RegionListChange()

    data class RegionsLoadedError(
        val message: String
    ) : RegionListChange()

    data class RegionsLoadedSuccessChange(
        val model: List<SelectRegionModel>
    ) : RegionListChange()

}
