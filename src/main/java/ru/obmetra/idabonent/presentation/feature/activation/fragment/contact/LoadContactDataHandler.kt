/*
 * Turns a LoadContactDataAction into a ContactViewModel.fetchContactDataChange call, suspending
 * until it completes and returning whatever it yields.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contact

import ru.obmetra.idabonent.presentation.feature.activation.fragment.contact.flow.ContactAction

internal class LoadContactDataHandler(
    private val model: ContactViewModel,
) {

    suspend operator fun invoke(action: ContactAction.LoadContactDataAction) = model.fetchContactDataChange()
}
