/*
 * Holds the camera preview and photo dimensions plus a rotation in degrees. The rotation is
 * limited at compile time to the four Orientation constants. Every field defaults to zero.
 */
package com.mitavik.mobile.uicomponents.internal.ui.camera

import androidx.annotation.IntDef

import kotlin.annotation.AnnotationRetention

/**
 * Contains preview settings of the camera
 * */
data class CameraPreviewInfo(
    val width: Int = 0,
    val height: Int = 0,
    @Orientation val orientation: Int = ORIENTATION_0,
    val photoWidth: Int = 0,
    val photoHeight: Int = 0
) {
    /**
     * SOURCE retention means the check applies only at build time and leaves no trace at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(ORIENTATION_0, ORIENTATION_90, ORIENTATION_180, ORIENTATION_270)
    annotation class Orientation

    /**
     * The values are degrees in quarter turns.
     */
    companion object {
        const val ORIENTATION_0 = 0

        const val ORIENTATION_90 = 90

        const val ORIENTATION_180 = 180

        const val ORIENTATION_270 = 270
    }
}
