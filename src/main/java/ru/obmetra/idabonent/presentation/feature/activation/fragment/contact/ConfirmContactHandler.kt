/*
 * Suspends until ContactViewModel.confirmContactData finishes with the given parameter, and
 * returns its result unchanged.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.contact

import ru.obmetra.idabonent.domain.usecase.activation.param.ConfirmContactDataParam

internal class ConfirmContactHandler(
    private val model: ContactViewModel,
) {

    suspend operator fun invoke(param: ConfirmContactDataParam) = model.confirmContactData(param)
}
