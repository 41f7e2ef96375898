/*
 * An AreaGraphic set up with the barcode template and mask drawables, so the overlay shows a
 * barcode-shaped scanning window.
 */
package ru.obmetra.idabonent.presentation.base.camera.vision.barcode

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.base.camera.vision.base.AreaGraphic
import ru.obmetra.idabonent.presentation.base.camera.vision.base.GraphicOverlay

class BarcodeGraphic(overlay: GraphicOverlay) : AreaGraphic(
    overlay = overlay,
    idArea = R.drawable.ic_template_barcode,
    idMask = R.drawable.ic_mask_barcode
)
