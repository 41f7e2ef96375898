/*
 * Immutable state for the referrer phone-withdrawal screen. Each transition method returns a copy
 * that changes only a few flags and keeps every other field, so loaded codes and referrer survive
 * later steps. Each waiting flag is cleared by its matching success method or by errorState.
 */
package ru.obmetra.idabonent.presentation.feature.referrer.fragment.withdrawphone.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.domain.model.common.CodeCountryModel
import ru.obmetra.idabonent.domain.model.user.ReferrerModel

data class ReferrerWithdrawPhoneViewState(
    val isIdle: Boolean = false,
    val isLoadingData: Boolean = false,
    val isAwaitingCreateWithdraw: Boolean = false,
    val isCreatedWithdraw: Boolean = false,
    val codeCountries: List<CodeCountryModel>? = null,
    val referrer: ReferrerModel? = null,
    val errorMessage: String? = null
) : DtkBaseState {
    fun awaitData() = copy(
        isIdle = false,
        isLoadingData = true
    )

    /**
     * Clears the loading flag and stores codes and referrer together; errorMessage is left as it
     * was.
     */
    fun successData(codes: List<CodeCountryModel>, referrerModel: ReferrerModel) = copy(
        isIdle = false,
        isLoadingData = false,
        codeCountries = codes,
        referrer = referrerModel
    )

    fun awaitCreateInvoice() = copy(
        isIdle = false,
        isAwaitingCreateWithdraw = true
    )

    fun successCreateInvoice() = copy(
        isIdle = false,
        isAwaitingCreateWithdraw = false,
        isCreatedWithdraw = true
    )

    /**
     * Clears both waiting flags but keeps isCreatedWithdraw, loaded data and any earlier fields
     * unchanged.
     */
    fun errorState(message: String) = copy(
        isIdle = false,
        isLoadingData = false,
        isAwaitingCreateWithdraw  = false,
        errorMessage = message
    )
}
