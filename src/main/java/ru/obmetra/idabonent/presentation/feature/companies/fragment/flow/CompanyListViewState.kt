/*
 * Holds the company list view state as an immutable data class, whose methods return copies for
 * each load phase.
 */
package ru.obmetra.idabonent.presentation.feature.companies.fragment.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.common.CompanyModel

data class CompanyListViewState(

    val isIdle: Boolean = false,
    val isAwaitRegionList: Boolean = false,
    val isEmptyRegionData: Boolean = false,
    val model: List<CompanyModel>? = null,
    val errorMessage: String? = null,

    ) : DtkBaseState {

    /**
     * Only the await flag is raised here; model, errorMessage and the empty flag from a previous
     * load stay as they were.
     */
    fun awaitCompanyList() = copy(
        isIdle = false,
        isAwaitRegionList = true,
    )

    fun emptyCompanyList() = copy(
        isIdle = false,
        isAwaitRegionList = false,
        isEmptyRegionData = true,
    )

    fun successCompanyList(model: List<CompanyModel>) = copy(
        isIdle = false,
        isAwaitRegionList = false,
        model = model,
    )

    /**
     * Stores the message while leaving any earlier model in place.
     */
    fun errorCompanyList(message: String) = copy(
        isIdle = false,
        isAwaitRegionList = false,
        errorMessage = message,
    )
}
