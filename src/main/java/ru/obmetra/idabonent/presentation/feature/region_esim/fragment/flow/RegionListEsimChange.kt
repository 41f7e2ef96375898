/*
 * Lists the outcomes that become state updates: loading started, an empty or failed load, a loaded
 * list with its selection, and a confirmed selection.
 */
package ru.obmetra.idabonent.presentation.feature.region_esim.fragment.flow

import ru.obmetra.idabonent.domain.model.operator.EsimSelectionState
import ru.obmetra.idabonent.domain.model.tariff.SelectRegionModel

sealed class RegionListEsimChange {

    object LoadingRegionsChange : RegionListEsimChange()

    object RegionsLoadedEmptyChange : RegionListEsimChange()

    /**
     * Carries the list and the selection together, so one reduction sets both.
     */
    data class RegionsLoadedSuccessChange(
        val regionsListModel: List<SelectRegionModel>,
        val esimSelectionState: EsimSelectionState
    ) : RegionListEsimChange()

    data class RegionsLoadedError(val message: String) : RegionListEsimChange()

    data class RegionConfirmChange(val esimSelectionState: EsimSelectionState) : RegionListEsimChange()

}
