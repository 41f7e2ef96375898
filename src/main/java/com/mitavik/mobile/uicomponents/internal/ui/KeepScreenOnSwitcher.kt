package com.mitavik.mobile.uicomponents.internal.ui

import android.view.View

/**
 * Keeps the screen on while the view shows the camera.
 */
internal class KeepScreenOnSwitcher(private val view: View) {
    fun enable() {
        view.keepScreenOn = true
    }

    fun disable() {
        view.keepScreenOn = false
    }
}
