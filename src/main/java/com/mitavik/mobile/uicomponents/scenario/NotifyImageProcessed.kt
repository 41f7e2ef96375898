/*
 * Passes a processed bitmap and its success flag, unchanged, to the given callback.
 */
package com.mitavik.mobile.uicomponents.scenario

import android.graphics.Bitmap

import com.mitavik.mobile.uicomponents.internal.scenario.common.ImageProcessCallback

internal fun notifyImageProcessed(callback: ImageProcessCallback, image: Bitmap, successful: Boolean) {
    callback.onImageProcessed(image, successful)
}
