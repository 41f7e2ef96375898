/*
 * Results the SMS code flow emits, each turned by the reducer into a new view state: loading
 * markers for the two requests, one success per account model type, and an error message.
 */
package ru.obmetra.idabonent.presentation.feature.authorization.fragment.code.flow

import ru.obmetra.idabonent.data.ws.dto.seller.SellerDistributionModel
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.user.ReferrerModel
import ru.obmetra.idabonent.domain.model.user.RepresenterModel

sealed class AuthSmsCodeChange {

    object LoadingSmsCodeChange : AuthSmsCodeChange()
    class SuccessRepresenterSmsCodeChange(val model: RepresenterModel) : AuthSmsCodeChange()
    class SuccessSellerSmsCodeChange(val model: SellerDistributionModel) : AuthSmsCodeChange()
    class SuccessReferrerSmsCodeChange(val model: ReferrerModel) : AuthSmsCodeChange()
    class SuccessActivationSmsCodeChange(val model: ActivationModel) : AuthSmsCodeChange()
    object LoadingRequestCodeChange : AuthSmsCodeChange()
    object SuccessRequestCodeChange : AuthSmsCodeChange()
    /**
     * As a data class, two errors with the same message compare equal.
     */
    data class ErrorChange(val message: String) : AuthSmsCodeChange()
}
