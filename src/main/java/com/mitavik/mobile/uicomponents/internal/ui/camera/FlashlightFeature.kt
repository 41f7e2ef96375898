package com.mitavik.mobile.uicomponents.internal.ui.camera

import android.content.Context
import android.content.pm.PackageManager

/**
 * Whether the device has a camera flash, known before any camera is opened.
 */
internal class FlashlightFeature(private val context: Context) {
    fun hasFlashlight(): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
}
