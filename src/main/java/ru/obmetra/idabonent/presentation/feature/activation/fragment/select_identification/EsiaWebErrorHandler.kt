/*
 * Unpacks an EsiaWebErrorAction and forwards only its message to a handleEsiaWebError call that
 * takes the message rather than the whole action.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification

import ru.obmetra.idabonent.presentation.feature.activation.fragment.select_identification.flow.SelectIdentificationAction

internal suspend fun SelectIdentificationViewModel.handleEsiaWebError(
    action: SelectIdentificationAction.EsiaWebErrorAction
) {
    handleEsiaWebError(action.message)
}
