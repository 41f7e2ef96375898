package ru.obmetra.idabonent.presentation.base.camera.vision.face.delegate

import com.google.mlkit.vision.face.Face

import ru.obmetra.idabonent.presentation.base.camera.vision.base.BaseScanningDelegate
import ru.obmetra.idabonent.presentation.base.camera.vision.base.GraphicOverlay
import ru.obmetra.idabonent.presentation.base.camera.vision.face.FaceEyesStateMachine

/**
 * A non-null machine selects blink verification. Without one, frames are cropped directly and the
 * overlay is ignored.
 */
object FaceScanningDelegateFactory {

    /*
     * Фабрика для создания делегата в зависимости от типа операции.
     * Если требуется реализация верификации, то нужно использовать machine
     */
    fun get(overlay: GraphicOverlay?, machine: FaceEyesStateMachine? = null): BaseScanningDelegate<Face> =
        machine?.let { FaceVerifyScanningDelegate(overlay, it) } ?: FaceCaptureScanningDelegate()
}
