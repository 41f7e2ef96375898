/*
 * Defines the two intents the signature screen sends: load the text content, or submit a signature
 * file that may be null.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.signature.user.flow

import java.io.File

import ru.lordatix.lib.architecture.mvi.DtkBaseAction

sealed class ConfirmSignatureAction : DtkBaseAction {

    object GetContentAction : ConfirmSignatureAction()

    data class SendConfirmSignatureAction(
        val file: File?
    ) : ConfirmSignatureAction()
}
