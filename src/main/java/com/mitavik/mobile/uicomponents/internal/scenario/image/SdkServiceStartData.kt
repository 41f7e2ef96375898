package com.mitavik.mobile.uicomponents.internal.scenario.image

import android.graphics.Rect

import com.mitavik.mobile.uicomponents.internal.scenario.common.getFullAreaOfInterest
import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraFeaturesCompat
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

/**
 * What the image capture service is started with: the camera's preview and the whole frame as the
 * area of interest.
 */
internal fun createSdkServiceStartData(camera: CameraFeaturesCompat): SdkServiceStartData {
    val previewInfo = camera.cameraPreviewInfo
    return SdkServiceStartData(
        previewInfo,
        getFullAreaOfInterest(previewInfo.width, previewInfo.height, previewInfo.orientation),
        camera.rawDataProxy
    )
}
