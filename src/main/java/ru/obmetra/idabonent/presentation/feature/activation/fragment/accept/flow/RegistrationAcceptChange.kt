/*
 * Lists the results that the reducer folds into RegistrationAcceptViewState: a loading marker,
 * loaded data, an error text, and the activation model from the authorization check.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.accept.flow

import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.common.FinishingTextModel
import ru.obmetra.idabonent.domain.model.payment.StateModel

sealed class RegistrationAcceptChange {
    internal object LoadingDataChange : RegistrationAcceptChange()
    internal data class SuccessDataChange(
        val state: StateModel,
        val link: String,
        val isInternet: Boolean,
        val content: FinishingTextModel
    ): RegistrationAcceptChange()
    /**
     * Unlike its siblings this is not a data class, so two instances compare by identity.
     */
    internal class ErrorChange(val message: String) : RegistrationAcceptChange()
    internal data class CheckAuthorizationDataChange(val model: ActivationModel): RegistrationAcceptChange()
}
