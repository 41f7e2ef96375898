/*
 * Immutable MVI view state with an idle flag and an optional name and count. Both stay null until
 * successCountAndNameState copies them in and clears isIdle.
 */
package ru.obmetra.idabonent.presentation.feature.salepoint.fragment.finish.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState

data class PointFinishViewState(
    val isIdle: Boolean = false,
    val name: String? = null,
    val count: Int? = null
) : DtkBaseState {


    fun successCountAndNameState(
        name: String,
        count: Int
    ) = copy(
        isIdle = false,
        name = name,
        count = count
    )
}
