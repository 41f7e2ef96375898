/*
 * Callable that, given a GetCodeCountryAction, asks EmailOrPhoneViewModel to fetch country codes
 * and returns that call's result.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone

import ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone.flow.EmailOrPhoneAction

internal class GetCodeCountryLambda(
    private val model: EmailOrPhoneViewModel
) {
    suspend operator fun invoke(action: EmailOrPhoneAction.GetCodeCountryAction) =
        model.fetchCodeCountry()
}
