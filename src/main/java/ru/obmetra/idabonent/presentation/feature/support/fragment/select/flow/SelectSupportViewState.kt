/*
 * An immutable screen state. Each helper returns a copy that changes only the fields it names and
 * keeps every other field as it was.
 */
package ru.obmetra.idabonent.presentation.feature.support.fragment.select.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.user.PartnerModel

/**
 * The flags do not exclude one another. For example, enabledAuthState followed by logoutAuthState
 * leaves both isEnabledAuthState and isLogoutState true, because no helper resets the others.
 * errorMessage likewise survives all later transitions.
 */
data class SelectSupportViewState(
    val isIdle: Boolean = false,
    val isLoadingState: Boolean = false,
    val isEnabledAuthState: Boolean = false,
    val isDisabledAuthState: Boolean = false,
    val isAuthState: Boolean = false,
    val isLogoutState: Boolean = false,
    val errorMessage: String? = null,
    val partner: PartnerModel?= null
) : DtkBaseState {

    /**
     * Every helper sets isIdle to false, and none sets it to true.
     */
    fun loadingState(): SelectSupportViewState = copy(
        isIdle = false,
        isLoadingState = true
    )

    /**
     * isAuthState takes the argument, so enabledAuthState(false) sets it back to false while still
     * setting isEnabledAuthState to true.
     */
    fun enabledAuthState(isAuthorize: Boolean): SelectSupportViewState = copy(
        isIdle = false,
        isLoadingState = false,
        isEnabledAuthState = true,
        isAuthState = isAuthorize
    )

    fun disabledAuthState(): SelectSupportViewState = copy(
        isIdle = false,
        isLoadingState = false,
        isDisabledAuthState = true
    )

    fun logoutAuthState(): SelectSupportViewState = copy(
        isIdle = false,
        isLoadingState = false,
        isLogoutState = true
    )

    fun errorState(message: String): SelectSupportViewState = copy(
        isIdle = false,
        isLoadingState = false,
        errorMessage = message
    )

    /**
     * Unlike the other helpers, this one leaves isLoadingState untouched. A partner that arrives
     * after loadingState therefore keeps the loading flag set.
     */
    fun statePartner(partner: PartnerModel?): SelectSupportViewState = copy(
        isIdle = false,
        partner = partner
    )

}
