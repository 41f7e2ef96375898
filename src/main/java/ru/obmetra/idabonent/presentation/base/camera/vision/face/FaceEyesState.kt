/*
 * Steps of an open, close, open eye check, advanced by FaceEyesStateMachine from Idle to
 * FinishVerify.
 */
package ru.obmetra.idabonent.presentation.base.camera.vision.face

sealed class FaceEyesState {
    data object Idle : FaceEyesState()

    data object OpenEyes : FaceEyesState()

    data object CloseEyes : FaceEyesState()

    data object AgainOpenEyes : FaceEyesState()

    data object FinishVerify : FaceEyesState()
}
