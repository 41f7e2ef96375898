/*
 * Turns a GetCodeCountryAction into a ContactViewModel.fetchCodeCountry call, suspending until it
 * returns and passing back its result.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contact

import ru.obmetra.idabonent.presentation.feature.activation.fragment.contact.flow.ContactAction

internal class GetCodeCountryHandler(
    private val model: ContactViewModel,
) {

    suspend operator fun invoke(action: ContactAction.GetCodeCountryAction) = model.fetchCodeCountry()
}
