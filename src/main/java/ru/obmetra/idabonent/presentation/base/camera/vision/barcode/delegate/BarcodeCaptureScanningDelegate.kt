/*
 * Decides whether a detected barcode is captured. Capture needs a BarcodeGraphic already on the
 * overlay, a display value that passes exactlyNumbers, and a bounding box that lies inside that
 * graphic's window once translated to overlay coordinates. When all of these hold, createBitmap
 * makes the bitmap that is returned; otherwise the result is null.
 */
package ru.obmetra.idabonent.presentation.base.camera.vision.barcode.delegate

import android.graphics.Bitmap
import com.google.mlkit.vision.barcode.common.Barcode
import ru.obmetra.idabonent.presentation.base.camera.vision.barcode.BarcodeGraphic
import ru.obmetra.idabonent.presentation.base.camera.vision.barcode.addBarcodeGraphic
import ru.obmetra.idabonent.presentation.base.camera.vision.base.BaseScanningDelegate
import ru.obmetra.idabonent.presentation.base.camera.vision.base.GraphicOverlay
import ru.obmetra.idabonent.presentation.base.delegate.weak
import ru.obmetra.idabonent.presentation.utils.extensions.exactlyNumbers

class BarcodeCaptureScanningDelegate(overlay: GraphicOverlay?) : BaseScanningDelegate<Barcode>() {

    private val overlay: GraphicOverlay? by weak(overlay)

    override fun handle(data: Barcode, bitmap: Bitmap?): Bitmap? {
        val currentOverlay = overlay ?: return null
        val barcode = currentOverlay.all().filterIsInstance<BarcodeGraphic>().firstOrNull()
            ?: return null

        // This runs for every barcode that reaches this point, before the value check and the
        // position check.
        currentOverlay.addBarcodeGraphic(barcode)
        if (!data.displayValue.exactlyNumbers()) {
            return null
        }
        // A barcode with no bounding box gives null.
        return data.boundingBox?.let { bounds ->
            if (barcode.isEntry(currentOverlay.translateRect(bounds))) {
                createBitmap(bounds, bitmap)
            } else {
                null
            }
        }
    }
}
