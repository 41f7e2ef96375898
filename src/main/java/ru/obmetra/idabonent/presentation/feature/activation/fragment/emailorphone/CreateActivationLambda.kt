/*
 * Wraps EmailOrPhoneViewModel.createActivation in a callable object, so invoking it forwards the
 * given ConfirmEmailOrPhoneParam straight through.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone

import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmEmailOrPhoneParam

internal class CreateActivationLambda(
    private val model: EmailOrPhoneViewModel
) {
    suspend operator fun invoke(createActivationModel: ConfirmEmailOrPhoneParam) =
        model.createActivation(createActivationModel)
}
