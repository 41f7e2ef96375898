/*
 * Lists the main-thread calls a capture presenter makes on its view, covering the root layout,
 * temporary tips, camera permission prompts and settings, the camera initialising and error
 * states, and dismissing dialogs.
 */
package com.mitavik.mobile.uicomponents.internal.ui.widget.capture

import android.widget.FrameLayout
import androidx.annotation.MainThread

/**
 * What the capture view presenter asks of the view.
 */
@MainThread
interface CaptureViewContract {
    val rootLayout: FrameLayout

    fun showTemporaryTip(text: String, duration: Long)

    fun showCameraNeedPermission()

    fun hideCameraNeedPermission()

    fun showPermissionRationaleDialog()

    fun showGrantPermissionInSettingsDialog()

    fun openPermissionSettings()

    fun showCameraInitializing()

    fun showCameraError()

    fun dismissAllDialogs()
}
