/*
 * Drives a capture scenario's camera lifecycle and holds the dependencies it may use in between. A
 * call to setCameraReady opens, and a call to setCameraStop closes, the window in which
 * getDependencies returns instead of throwing IllegalStateException, and isScenarioReadyToUse
 * mirrors that window.
 */
package com.mitavik.mobile.uicomponents.internal.scenario

import android.content.Context
import android.os.HandlerThread
import android.widget.FrameLayout

import androidx.annotation.MainThread

import com.mitavik.mobile.uicomponents.CaptureView
import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraFeaturesCompat
import com.mitavik.mobile.uicomponents.internal.ui.navigation.BackListener
import com.mitavik.mobile.uicomponents.internal.ui.navigation.ScreenNavigator
import com.mitavik.mobile.uicomponents.internal.ui.widget.capture.UISettings
import com.mitavik.mobile.uicomponents.scenario.CaptureScenario

abstract class BaseCaptureScenario internal constructor() : CaptureScenario {
    private var dependencies: Dependencies? = null

    @MainThread
    internal fun getDependencies(): Dependencies {
        return dependencies ?: throw IllegalStateException("Dependencies are not ready")
    }

    var isScenarioReadyToUse = false

    @MainThread
    abstract fun onCameraReady()

    @MainThread
    abstract fun onCameraStop()

    /**
     * Stores the dependencies before calling onCameraReady so the subclass callback can already
     * use getDependencies; this base version always returns true.
     */
    internal open fun setCameraReady(dependencies: Dependencies): Boolean {
        this.dependencies = dependencies
        isScenarioReadyToUse = true
        onCameraReady()
        return true
    }

    /**
     * Calls onCameraStop before clearing, so the subclass can still reach the dependencies while
     * releasing them.
     */
    internal open fun setCameraStop() {
        onCameraStop()
        dependencies = null
        isScenarioReadyToUse = false
    }

    internal class Dependencies(
        val camera: CameraFeaturesCompat,
        val cameraSettings: CaptureView.CameraSettings,
        val rootLayout: FrameLayout,
        val uiSettings: UISettings,
        val handlerThread: HandlerThread,
        val context: Context,
        val screenNavigator: ScreenNavigator,
        val backListener: BackListener
    )
}
