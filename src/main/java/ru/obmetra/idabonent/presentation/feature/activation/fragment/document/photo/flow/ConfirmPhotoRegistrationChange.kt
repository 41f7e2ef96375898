/*
 * Results the reducer maps onto view state: loading and success for info and confirm, an
 * empty-photo outcome, and an error carrying its message.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo.flow

sealed class ConfirmPhotoRegistrationChange {

  object LoadingInfoChange:ConfirmPhotoRegistrationChange()

  object SuccessInfoChange:ConfirmPhotoRegistrationChange()

  object LoadingConfirmChange:ConfirmPhotoRegistrationChange()

  object EmptyPhotoConfirmChange:ConfirmPhotoRegistrationChange()

  object SuccessConfirmChange:ConfirmPhotoRegistrationChange()

  data class ErrorChange(val message:String):ConfirmPhotoRegistrationChange()
}
