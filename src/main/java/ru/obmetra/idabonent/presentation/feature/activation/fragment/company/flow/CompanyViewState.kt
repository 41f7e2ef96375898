/*
 * Immutable state for the company step; each helper returns a copy that changes only some flags,
 * and model and isEmptyDataCompanyState are never touched.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.company.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.activation.ActivationModel

data class CompanyViewState(

    val isIdle: Boolean = false,
    val model: ActivationModel? = null,
    val isLoadingConfirmState: Boolean = false,
    val isEmptyDataCompanyState: Boolean = false,
    val isSuccessConfirmCompanyState: Boolean = false,
    val errorMessage: String? = null

) : DtkBaseState {

    fun loadingConfirmCompanyState() =
        copy(isIdle = false, isLoadingConfirmState = true)

    /**
     * Any earlier errorMessage is kept, because only the idle, loading and success flags change.
     */
    fun successConfirmCompanyState() =
        copy(isIdle = false, isLoadingConfirmState = false, isSuccessConfirmCompanyState = true)

    /**
     * isSuccessConfirmCompanyState is not reset, so an error after a success leaves both the flag
     * and the message set.
     */
    fun errorState(message: String) =
        copy(isIdle = false, isLoadingConfirmState = false, errorMessage = message)
}
