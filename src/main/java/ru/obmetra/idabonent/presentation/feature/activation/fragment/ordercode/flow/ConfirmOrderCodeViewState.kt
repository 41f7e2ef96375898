/*
 * Immutable screen state for confirming an order code, tracking two separate requests: loading the
 * partner name and confirming the code. Each transition method returns a copy that clears isIdle
 * and changes only its own request's flags or message. The order-code request can also end in an
 * empty outcome. Fields not named in a copy keep their earlier values.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.ordercode.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState

data class ConfirmOrderCodeViewState(
    val isIdle: Boolean = false,
    val isLoadingNamePartnerState: Boolean = false,
    val isLoadingConfirmOrderCodeState: Boolean = false,
    val isSuccessConfirmOrderCodeState: Boolean = false,
    val isEmptyConfirmOrderCodeState: Boolean = false,

    val namePartner: String? = null,
    val errorNamePartnerMessage: String? = null,
    val errorConfirmOrderCodeMessage: String? = null,
) : DtkBaseState {

    /**
     * Only the partner-name loading flag is raised; the order-code flags and any earlier
     * errorNamePartnerMessage carry over unchanged.
     */
    fun loadingNamePartnerState() = copy(
        isIdle = false,
        isLoadingNamePartnerState = true,
    )

    fun loadingConfirmOrderCodeState() = copy(
        isIdle = false,
        isLoadingConfirmOrderCodeState = true,
    )

    fun successNamePartnerState(namePartner: String) = copy(
        isIdle = false,
        isLoadingNamePartnerState = false,
        namePartner = namePartner,
    )

    fun successConfirmOrderCodeState() = copy(
        isIdle = false,
        isLoadingConfirmOrderCodeState = false,
        isSuccessConfirmOrderCodeState = true,
    )

    fun errorNamePartnerState(
        message: String,
    ) = copy(
        isIdle = false,
        isLoadingNamePartnerState = false,
        errorNamePartnerMessage = message,
    )

    fun errorConfirmOrderCodeState(
        message: String,
    ) = copy(
        isIdle = false,
        isLoadingConfirmOrderCodeState = false,
        errorConfirmOrderCodeMessage = message,
    )

    /**
     * Ends order-code loading as success does, but raises isEmptyConfirmOrderCodeState instead.
     * None of these methods sets the success or empty flag back to false.
     */
    fun emptyConfirmOrderCodeState() = copy(
        isIdle = false,
        isLoadingConfirmOrderCodeState = false,
        isEmptyConfirmOrderCodeState = true,
    )
}
