/*
 * Actions the signature screen sends to its view model; the only one requests a completion check.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.goskey_signature.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseAction

sealed class GosKeySignatureAction : DtkBaseAction {

    object VerifyCompleteStepAction : GosKeySignatureAction()

}
