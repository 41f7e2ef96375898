package ru.obmetra.idabonent.presentation.base.camera.vision.face

import ru.obmetra.idabonent.presentation.base.camera.vision.base.GraphicOverlay

/**
 * Shows [graphic] as the only graphic of the overlay and redraws it.
 */
fun GraphicOverlay.addFaceGraphic(graphic: FaceGraphic = FaceGraphic(this)) {
    clear()
    add(graphic)
}
