/*
 * Holds the extra permissions and the permission-result callback that the app sets on the capture
 * view, for other code to read; outside code can only change them through the two setters.
 */
package com.mitavik.mobile.uicomponents.internal.ui.widget.capture

import androidx.core.app.ActivityCompat
import com.mitavik.mobile.uicomponents.CaptureView

/**
 * Permissions the capture view asks for besides the camera, and who hears the answer.
 */
internal class ExtendedSettingsImpl : CaptureView.ExtendedSettings {
    var additionalPermissions: Array<String> = emptyArray()
        private set

    var callback: ActivityCompat.OnRequestPermissionsResultCallback? = null
        private set

    override fun setAdditionalPermissions(permissions: Array<String>) {
        // A copy is stored, so later changes to the caller's array do not change the stored list.
        additionalPermissions = permissions.copyOf()
    }

    override fun setRequestPermissionsResultCallback(callback: ActivityCompat.OnRequestPermissionsResultCallback) {
        this.callback = callback
    }
}
