/*
 * User intents the IMEI screen sends to its view model: check typed text, or submit it.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.imei.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction

sealed class EntryImeiAction : DtkBaseAction {
    class ValidateImeiAction(val imei: String) : EntryImeiAction()
    class SendImeiAction(val imei: String) : EntryImeiAction()
}
