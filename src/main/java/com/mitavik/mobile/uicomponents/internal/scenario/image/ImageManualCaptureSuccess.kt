/*
 * Carries a manually captured bitmap, together with its detected document boundary when one
 * exists, as an image capture event.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.image

import android.graphics.Bitmap

import com.mitavik.mobile.uicomponents.internal.scenario.common.DocumentBoundaryData

internal class ImageManualCaptureSuccess(
    val bitmap: Bitmap,
    val documentBoundaryData: DocumentBoundaryData?
) : ImageCaptureEvent()
