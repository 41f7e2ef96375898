/*
 * Mutable holder for the chosen camera resolution and flashlight state, starting at FULL_HD with
 * the flashlight off.
 */
package com.mitavik.mobile.uicomponents.internal.ui.widget.capture

import com.mitavik.mobile.uicomponents.CaptureView.CameraSettings.Resolution

class CaptureCameraSettingsRepository(
    resolution: Resolution = Resolution.FULL_HD,
    isFlashlightEnabled: Boolean = false
) {
    var resolution: Resolution = resolution
    var isFlashlightEnabled: Boolean = isFlashlightEnabled
}
