/*
 * Closed set of intents for photo registration: load the info, or send a photo file, which may be
 * null.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo.flow

import java.io.File

import ru.lordatix.lib.architecture.mvi.DtkBaseAction

sealed class ConfirmPhotoRegistrationAction:DtkBaseAction {

  data class SendPhotoRegistrationAction(val photo: File?):ConfirmPhotoRegistrationAction()

  object LoadInfoPhotoRegistrationAction:ConfirmPhotoRegistrationAction()
}
