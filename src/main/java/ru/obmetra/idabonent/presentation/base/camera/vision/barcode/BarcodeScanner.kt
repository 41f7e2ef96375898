/*
 * Runs ML Kit barcode detection as a BaseScanner. Setting formats configures the options builder,
 * start() builds the detector from that builder, detect() sends frames to the detector, and
 * handler() keeps the first barcode that the delegate accepts. Set formats before start(), because
 * the builder is read only when the detector is built.
 */
package ru.obmetra.idabonent.presentation.base.camera.vision.barcode

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import ru.obmetra.idabonent.presentation.base.camera.vision.barcode.delegate.BarcodeCaptureScanningDelegate
import ru.obmetra.idabonent.presentation.base.camera.vision.base.BaseScanner
import ru.obmetra.idabonent.presentation.base.camera.vision.base.FrameData
import ru.obmetra.idabonent.presentation.base.camera.vision.base.GraphicOverlay

class BarcodeScanner(overlay: GraphicOverlay) : BaseScanner<Barcode, BarcodeResult>() {

    private var detector: com.google.mlkit.vision.barcode.BarcodeScanner? = null
    private val delegate = BarcodeCaptureScanningDelegate(overlay)
    private val builder = BarcodeScannerOptions.Builder()

    var formats: IntArray = IntArray(0)
        get() = field
        set(value) {
            if (value.isNotEmpty()) {
                // setBarcodeFormats takes a first format and then varargs, so for [A, B, C] it
                // gets A followed by B and C. An empty array leaves the builder as it is.
                builder.setBarcodeFormats(value[0], *value.copyOfRange(1, value.size))
            }
            field = value
        }

    override fun detect(data: InputImage): Task<List<Barcode>> {
        // Until start() builds a detector, each frame gets a task that is already complete with no
        // barcodes.
        return detector?.process(data) ?: Tasks.forResult(emptyList())
    }

    override fun start() {
        detector = BarcodeScanning.getClient(builder.build())
    }

    override fun stop() {
        detector?.close()
    }

    override fun handler(data: FrameData<Barcode>): BarcodeResult {
        // Barcodes are checked in detection order, and checking stops at the first one for which
        // the delegate returns a bitmap.
        data.data.forEach { barcode ->
            delegate.handle(barcode, data.bitmap)?.let {
                // The delegate's bitmap only signals acceptance; the result carries the whole
                // frame bitmap.
                return BarcodeResult.SuccessResult(barcode, data.bitmap)
            }
        }
        return BarcodeResult.EmptyResult
    }
}
