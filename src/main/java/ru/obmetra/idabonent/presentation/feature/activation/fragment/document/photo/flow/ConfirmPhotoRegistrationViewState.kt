/*
 * Immutable state of photo registration, derived through copy methods that each set a few fields
 * and keep the rest. The flags are not exclusive, and every method here sets isIdle to false.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo.flow

import ru.lordatix.lib.architecture.mvi.DtkBaseState

data class ConfirmPhotoRegistrationViewState(
  val isIdle:Boolean = false,
  val isLoadingInfoState:Boolean = false,
  val isEmptyPhotoConfirmState:Boolean = false,
  val isLoadingConfirmState:Boolean = false,
  val isSuccessConfirmState:Boolean = false,
  val errorMessage:String? = null
) : DtkBaseState {

  fun loadingInfoState():ConfirmPhotoRegistrationViewState =
    this.copy(
      isIdle = false,
      isLoadingInfoState = true
    )

  /**
   * Clears only the info loading flag; confirm flags and any earlier error remain.
   */
  fun successInfoState():ConfirmPhotoRegistrationViewState =
    this.copy(
      isIdle = false,
      isLoadingInfoState = false
    )

  fun loadingConfirmState():ConfirmPhotoRegistrationViewState =
    this.copy(
      isIdle = false,
      isLoadingConfirmState = true
    )

  fun emptyPhotoConfirmState():ConfirmPhotoRegistrationViewState =
    this.copy(
      isIdle = false,
      isEmptyPhotoConfirmState = true,
      isLoadingConfirmState = false
    )

  fun successConfirmState():ConfirmPhotoRegistrationViewState =
    this.copy(
      isIdle = false,
      isLoadingConfirmState = false,
      isSuccessConfirmState = true
    )

  /**
   * Stops both loading flags and stores the message; no method here resets errorMessage to null,
   * so it persists through later changes.
   */
  fun errorPhotoRegistrationState(message:String):ConfirmPhotoRegistrationViewState =
    this.copy(
      isIdle = false,
      isLoadingInfoState = false,
      isLoadingConfirmState = false,
      errorMessage = message
    )
}
