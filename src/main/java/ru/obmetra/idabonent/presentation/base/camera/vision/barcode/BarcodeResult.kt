/*
 * The outcome of one frame: SuccessResult holds the accepted barcode and its frame bitmap, and
 * EmptyResult means no barcode was accepted.
 */
package ru.obmetra.idabonent.presentation.base.camera.vision.barcode

import android.graphics.Bitmap
import com.google.mlkit.vision.barcode.common.Barcode

sealed class BarcodeResult(
    val barcode: Barcode?,
    val bitmap: Bitmap?
) {
    class SuccessResult(barcode: Barcode?, bitmap: Bitmap?) : BarcodeResult(barcode, bitmap)
    object EmptyResult : BarcodeResult(null, null)
}
