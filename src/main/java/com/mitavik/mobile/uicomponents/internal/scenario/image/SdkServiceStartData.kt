package com.mitavik.mobile.uicomponents.internal.scenario.image

import android.graphics.Rect

import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraPreviewInfo
import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraRawDataProxy

/**
 * Holds the preview info, the area of interest and the raw frame access together.
 */
class SdkServiceStartData(
    val cameraPreviewInfo: CameraPreviewInfo,
    val areaOfInterest: Rect,
    val rawDataProxy: CameraRawDataProxy
)
