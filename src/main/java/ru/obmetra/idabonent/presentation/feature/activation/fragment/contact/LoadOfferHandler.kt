/*
 * Turns a LoadOfferAction into a ContactViewModel.fetchOffer call, suspending until it returns and
 * passing back its result.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contact

import ru.obmetra.idabonent.presentation.feature.activation.fragment.contact.flow.ContactAction

internal class LoadOfferHandler(
    private val model: ContactViewModel,
) {

    suspend operator fun invoke(action: ContactAction.LoadOfferAction) = model.fetchOffer()
}
