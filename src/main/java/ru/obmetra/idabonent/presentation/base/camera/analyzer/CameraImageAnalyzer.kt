/*
 * Passes every camera frame to the scanner, and gives the overlay the frame size once, on the
 * first frame only.
 */
package ru.obmetra.idabonent.presentation.base.camera.analyzer

import android.util.Size
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import ru.obmetra.idabonent.presentation.base.camera.vision.base.BaseScanner
import ru.obmetra.idabonent.presentation.base.camera.vision.base.GraphicOverlay

class CameraImageAnalyzer<I, O>(
    private val processor: BaseScanner<I, O>?,
    private val overlay: GraphicOverlay? = null
) : ImageAnalysis.Analyzer {

    private var isNeedUpdateInfo = true

    override fun analyze(proxy: ImageProxy) {
        // The flag is cleared after the first frame, so any later change of frame size never
        // reaches the overlay.
        if (isNeedUpdateInfo) {
            overlay?.setInfo(Size(proxy.width, proxy.height))
            isNeedUpdateInfo = false
        }
        processor?.process(proxy)
    }
}
