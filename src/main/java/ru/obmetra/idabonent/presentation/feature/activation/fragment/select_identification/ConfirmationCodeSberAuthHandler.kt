/*
 * Routes a ConfirmationCodeSberAuthAction into the view model by passing only its param to
 * confirmCodeSberAuth, and finishes when that call returns.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification

import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationAction

internal suspend fun SelectIdentificationViewModel.handleConfirmationCodeSberAuth(
    action: SelectIdentificationAction.ConfirmationCodeSberAuthAction
) {
    confirmCodeSberAuth(action.param)
}
