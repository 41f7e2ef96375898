package com.mitavik.mobile.uicomponents.internal.scenario.common

import android.graphics.Bitmap

/**
 * Told when an image has been processed (cropped, rotated, saved), and whether that worked.
 */
internal interface ImageProcessCallback {
    fun onImageProcessed(image: Bitmap, successful: Boolean)
}
