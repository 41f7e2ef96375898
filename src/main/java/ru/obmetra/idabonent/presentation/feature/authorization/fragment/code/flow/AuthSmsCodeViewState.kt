/*
 * Immutable state for the SMS code screen, changed only through copy helpers that the reducer
 * calls once per change. Two request tracks stay apart: confirming a code fills one of four
 * account models, while requesting a code sets its own pair of flags.
 */
package ru.obmetra.idabonent.presentation.feature.authorization.fragment.code.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState
import ru.obmetra.idabonent.data.ws.dto.seller.SellerDistributionModel
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.user.ReferrerModel
import ru.obmetra.idabonent.domain.model.user.RepresenterModel

/**
 * No helper sets an account model back to null, so several can be set at once if confirmations
 * succeed with different account types.
 */
data class AuthSmsCodeViewState(
    val isIdle: Boolean = false,
    val isLoadingSmsCodeState: Boolean = false,
    val representerModel: RepresenterModel? = null,
    val activationModel: ActivationModel? = null,
    val referrerModel: ReferrerModel? = null,
    val sellerDistributionModel: SellerDistributionModel? = null,
    val isLoadingRequestCodeState: Boolean = false,
    val isSuccessRequestCodeState: Boolean = false,
    val errorMessage: String? = null,
) : DtkBaseState {

    fun loadingSmsCodeState() = copy(
        isIdle = false,
        isLoadingSmsCodeState = true
    )

    fun successRepresenterSmsCodeState(representerModel: RepresenterModel) = copy(
        isIdle = false,
        isLoadingSmsCodeState = false,
        representerModel = representerModel
    )

    fun successReferrerSmsCodeState(referrerModel: ReferrerModel) = copy(
        isIdle = false,
        isLoadingSmsCodeState = false,
        referrerModel = referrerModel
    )

    fun successActivationSmsCodeState(activationModel: ActivationModel) = copy(
        isIdle = false,
        isLoadingSmsCodeState = false,
        activationModel = activationModel
    )
    /**
     * Overload of the name above, taking a seller model; the reducer picks it by argument type,
     * and it sets sellerDistributionModel, not activationModel.
     */
    fun successActivationSmsCodeState(sellerDistributionModel: SellerDistributionModel) = copy(
        isIdle = false,
        isLoadingSmsCodeState = false,
        sellerDistributionModel = sellerDistributionModel
    )

    fun loadingRequestCodeState() = copy(
        isIdle = false,
        isLoadingRequestCodeState = true
    )

    fun successRequestCodeState() = copy(
        isIdle = false,
        isLoadingRequestCodeState = false,
        isSuccessRequestCodeState = true
    )

    /**
     * Stops both loading flags but keeps the account models and isSuccessRequestCodeState; no
     * other helper clears errorMessage, so it stays set after a later success.
     */
    fun errorState(message: String) = copy(
        isIdle = false,
        isLoadingSmsCodeState = false,
        isLoadingRequestCodeState = false,
        errorMessage = message
    )
}
