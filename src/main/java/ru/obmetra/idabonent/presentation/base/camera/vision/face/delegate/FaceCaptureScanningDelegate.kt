/*
 * Handles each detected face by passing its unpadded bounding box and the frame to the inherited
 * createBitmap, returning that result unchanged.
 */
package ru.obmetra.idabonent.presentation.base.camera.vision.face.delegate

import android.graphics.Bitmap

import com.google.mlkit.vision.face.Face

import ru.obmetra.idabonent.presentation.base.camera.vision.base.BaseScanningDelegate

class FaceCaptureScanningDelegate : BaseScanningDelegate<Face>() {

    override fun handle(data: Face, bitmap: Bitmap?): Bitmap? {
        return createBitmap(data.boundingBox, bitmap)
    }
}
