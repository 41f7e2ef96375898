/*
 * Immutable screen state for the operator list; each transition method returns a copy with a few
 * fields set and leaves the rest as they were.
 */
package ru.obmetra.idabonent.presentation.feature.operator.fragment.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.operator.EsimSelectionState
import ru.obmetra.idabonent.domain.model.operator.SelectOperatorModel

data class OperatorListViewState(
    val isIdle: Boolean = false,
    val isLoadingState: Boolean = false,
    val isEmptyState: Boolean = false,
    val operatorsList: List<SelectOperatorModel>? = null,
    val esimSelectionState: EsimSelectionState? = null,
    val errorMessage: String? = null
) : DtkBaseState {

    /**
     * Keeps the earlier list, empty flag and error message, so they stay set while loading.
     */
    fun loadingListState() = copy(isIdle = false, isLoadingState = true)

    fun emptyListState() = copy(isIdle = false, isLoadingState = false, isEmptyState = true)

    fun successListState(
        model: List<SelectOperatorModel>,
        esimSelectionState: EsimSelectionState
    ) = copy(
        isIdle = false,
        isLoadingState = false,
        isEmptyState = false,
        operatorsList = model,
        esimSelectionState = esimSelectionState
    )

    /**
     * Only the idle and loading flags are reset; the list, eSIM state and error message stay as
     * they were.
     */
    fun successConfirmState() = copy(isIdle = false, isLoadingState = false)

    /**
     * Does not reset isEmptyState or the list, so an earlier empty or success result stays
     * alongside the error.
     */
    fun errorListState(message: String) = copy(isIdle = false, isLoadingState = false, errorMessage = message)
}
