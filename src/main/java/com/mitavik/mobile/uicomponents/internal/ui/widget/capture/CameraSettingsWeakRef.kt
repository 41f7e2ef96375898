/*
 * Implements CaptureView.CameraSettings by forwarding every read and write to a settings object
 * held only through a WeakReference, so this wrapper does not keep that object alive. Once the
 * referent has been collected, each property access and each hasFlashlight() call throws
 * IllegalStateException instead of returning a default.
 */
package com.mitavik.mobile.uicomponents.internal.ui.widget.capture

import com.mitavik.mobile.uicomponents.CaptureView
import java.lang.ref.WeakReference

internal class CameraSettingsWeakRef(
    settings: CaptureView.CameraSettings
) : CaptureView.CameraSettings {

    private val settingsRef: WeakReference<CaptureView.CameraSettings> = WeakReference(settings)

    /**
     * The referent is fetched anew on every call, so a set can succeed and a later get can throw
     * if collection happens in between.
     */
    override var resolution: CaptureView.CameraSettings.Resolution
        get() {
            return settingsRef.get()?.resolution ?: throw IllegalStateException(
                "Scenario has been disposed"
            )
        }
        set(resolution) {
            val settings = settingsRef.get() ?: throw IllegalStateException(
                "Scenario has been disposed"
            )
            settings.resolution = resolution
        }

    override fun hasFlashlight(): Boolean {
        return settingsRef.get()?.hasFlashlight() ?: throw IllegalStateException(
            "Scenario has been disposed"
        )
    }

    override var isFlashlightEnabled: Boolean
        get() {
            return settingsRef.get()?.isFlashlightEnabled ?: throw IllegalStateException(
                "Scenario has been disposed"
            )
        }
        set(isEnabled) {
            val settings = settingsRef.get() ?: throw IllegalStateException(
                "Scenario has been disposed"
            )
            settings.isFlashlightEnabled = isEnabled
        }

}
