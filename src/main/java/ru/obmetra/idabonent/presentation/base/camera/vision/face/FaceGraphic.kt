/*
 * Overlay graphic for the face check that passes the aliveness template and mask drawables to
 * AreaGraphic and adds no behavior of its own.
 */
package ru.obmetra.idabonent.presentation.base.camera.vision.face

import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.base.camera.vision.base.AreaGraphic
import ru.obmetra.idabonent.presentation.base.camera.vision.base.GraphicOverlay

class FaceGraphic(
    overlay: GraphicOverlay
) : AreaGraphic(overlay, R.drawable.ic_template_aliveness, R.drawable.ic_mask_aliveness)
