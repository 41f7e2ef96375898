/*
 * Stateless reducer that maps each FaceChange to the matching FaceViewState copy method, so equal
 * inputs give equal states.
 */
package ru.obmetra.idabonent.presentation.feature.activation.fragment.aliveness.flow

class FaceReducer : (FaceViewState, FaceChange) -> FaceViewState {

    override fun invoke(state: FaceViewState, change: FaceChange): FaceViewState {
        // The when is used as an expression over a sealed class, so a new FaceChange subtype
        // without a branch fails to compile.
        return when (change) {
            is FaceChange.AwaitUploadFaceChange ->
                state.awaitingUploadFaceState()

            is FaceChange.SuccessForActivationChange ->
                state.successForActivationState()

            is FaceChange.SuccessForRepresenterChange ->
                state.successForRepresenterState(change.model)

            is FaceChange.ErrorChange ->
                state.errorConfirmationFaceState(change.errorMessage)
        }
    }
}
