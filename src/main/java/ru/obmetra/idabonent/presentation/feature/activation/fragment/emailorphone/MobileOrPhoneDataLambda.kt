/*
 * Callable that, given a LoadEmailOrPhoneAction, asks EmailOrPhoneViewModel to load contact data
 * and returns that call's result.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone

import ru.obmetra.idabonent.presentation.feature.activation.fragment.emailorphone.flow.EmailOrPhoneAction

internal class MobileOrPhoneDataLambda(
    private val model: EmailOrPhoneViewModel
) {
    suspend operator fun invoke(action: EmailOrPhoneAction.LoadEmailOrPhoneAction) =
        model.fetchEmailOrPhoneChange()
}
