package ru.obmetra.idabonent.presentation.base.camera.vision.barcode

import ru.obmetra.idabonent.presentation.base.camera.vision.base.GraphicOverlay

/**
 * Shows [graphic] as the only graphic of the overlay and redraws it.
 */
fun GraphicOverlay.addBarcodeGraphic(graphic: BarcodeGraphic = BarcodeGraphic(this)) {
    clear()
    add(graphic)
}

/** The same for callers that pass the overlay as an argument. */
fun addBarcodeGraphic(overlay: GraphicOverlay) = overlay.addBarcodeGraphic()
