/*
 * Watches display changes and calls onFlip only when the rotation jumps by two quarter turns.
 * enable records the current rotation and registers on the main looper, and disable unregisters.
 */
package com.mitavik.mobile.uicomponents.internal.ui

import android.app.Activity
import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Handler
import android.os.Looper

/**
 * Reports when the display turns by 180 degrees (for example landscape to reverse landscape),
 * which Android does without a configuration change.
 */
internal class Orientation180FlipListener(
    private val activity: Activity,
    private val onFlip: () -> Unit
) : DisplayManager.DisplayListener {

    private val displayManager = activity.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    private var rotation = currentRotation()

    @Suppress("DEPRECATION")
    private fun currentRotation() = activity.windowManager.defaultDisplay.rotation

    fun enable() {
        rotation = currentRotation()
        displayManager.registerDisplayListener(this, Handler(Looper.getMainLooper()))
    }

    fun disable() {
        displayManager.unregisterDisplayListener(this)
    }

    override fun onDisplayChanged(displayId: Int) {
        val newRotation = currentRotation()
        // Rotation is a quarter-turn index from 0 to 3, and adding 4 keeps the difference
        // non-negative. From 3 to 1 gives (1 - 3 + 4) % 4 = 2, a flip; 0 to 1 gives 1, not a flip.
        val isFlip = (newRotation - rotation + 4) % 4 == 2
        // Stored on every change, so the next change is compared with the latest rotation.
        rotation = newRotation
        if (isFlip) {
            onFlip()
        }
    }

    override fun onDisplayAdded(displayId: Int) = Unit

    override fun onDisplayRemoved(displayId: Int) = Unit
}
