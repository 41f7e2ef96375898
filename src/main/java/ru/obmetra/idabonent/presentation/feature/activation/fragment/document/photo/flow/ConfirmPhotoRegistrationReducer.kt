/*
 * Pure function from current view state and a change to the next state: each change picks one copy
 * method on the state, so fields that method does not set carry over unchanged.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.document.photo.flow

class ConfirmPhotoRegistrationReducer:
  ((ConfirmPhotoRegistrationViewState, ConfirmPhotoRegistrationChange) -> ConfirmPhotoRegistrationViewState) {
  override fun invoke(
    state: ConfirmPhotoRegistrationViewState,
    change: ConfirmPhotoRegistrationChange
  ): ConfirmPhotoRegistrationViewState =
    when(change){
      is ConfirmPhotoRegistrationChange.LoadingInfoChange -> state.loadingInfoState()
      is ConfirmPhotoRegistrationChange.SuccessInfoChange -> state.successInfoState()
      is ConfirmPhotoRegistrationChange.LoadingConfirmChange -> state.loadingConfirmState()
      is ConfirmPhotoRegistrationChange.EmptyPhotoConfirmChange -> state.emptyPhotoConfirmState()
      is ConfirmPhotoRegistrationChange.SuccessConfirmChange -> state.successConfirmState()
      is ConfirmPhotoRegistrationChange.ErrorChange -> state.errorPhotoRegistrationState(change.message)
    }
}
