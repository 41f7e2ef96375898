/*
 * Outcome of one face frame: the current eye state, plus a bitmap only when the delegate produced
 * one.
 */
package ru.obmetra.idabonent.presentation.base.camera.vision.face

import android.graphics.Bitmap

sealed class FaceResult(val state: FaceEyesState?, val bitmap: Bitmap? = null) {

    class EmptyResult(state: FaceEyesState?) : FaceResult(state, null)

    class SuccessResult(state: FaceEyesState?, bitmap: Bitmap?) : FaceResult(state, bitmap)

}
