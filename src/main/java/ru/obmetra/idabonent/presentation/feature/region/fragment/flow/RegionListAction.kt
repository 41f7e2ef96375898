/*
 * Defines the only action in this sealed hierarchy: a request to fetch regions using the given
 * parameter.
 */
package ru.obmetra.idabonent.presentation.feature.region.fragment.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction
import ru.obmetra.idabonent.domain.usecase.tariff.param.GetRegionListParam

sealed class RegionListAction : DtkBaseAction {

    data class FetchRegionListAction(
        val param: GetRegionListParam
    ) : RegionListAction()
}
