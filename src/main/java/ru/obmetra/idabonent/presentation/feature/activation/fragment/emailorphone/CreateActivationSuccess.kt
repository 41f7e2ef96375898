/*
 * Handles a successful activation result by pairing it with the email and phone from the confirm
 * parameter and handing both to the view model, whose returned flow supplies the resulting
 * changes.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone

import kotlinx.coroutines.flow.Flow
import ru.obmetra.idabonent.domain.model.activation.ActivationModel
import ru.obmetra.idabonent.domain.model.activation.EmailOrPhoneModel
import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmEmailOrPhoneParam
import ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone.flow.EmailOrPhoneChange

internal class CreateActivationSuccess(
    private val viewModel: EmailOrPhoneViewModel,
    private val param: ConfirmEmailOrPhoneParam
) : suspend (ActivationModel) -> Flow<EmailOrPhoneChange> {

    override suspend fun invoke(model: ActivationModel): Flow<EmailOrPhoneChange> {
        // Email and phone come from the param given at construction, not from the activation
        // model.
        val emailOrPhoneModel = EmailOrPhoneModel(
            email = param.email,
            phone = param.phone
        )
        return viewModel.successCreateActivationChange(model, emailOrPhoneModel)
    }
}
