/*
 * Defines the inputs the region screen can send: one asks for the region list, the other carries a
 * chosen eSIM selection.
 */
package ru.obmetra.idabonent.presentation.feature.region_esim.fragment.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction
import ru.obmetra.idabonent.domain.model.operator.EsimSelectionState

sealed class RegionListEsimAction : DtkBaseAction {

    object FetchRegionListEsimAction : RegionListEsimAction()

    data class SelectRegionAction(val esimSelectionState: EsimSelectionState) : RegionListEsimAction()
}
