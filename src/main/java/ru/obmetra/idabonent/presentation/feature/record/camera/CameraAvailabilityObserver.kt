/*
 * Forwards camera availability changes to the two lambdas only while the observed lifecycle is
 * started. The callback is registered in onStart and unregistered in onStop, and its events are
 * delivered on the main thread.
 */
package ru.obmetra.idabonent.presentation.feature.record.camera

import android.content.Context
import android.hardware.camera2.CameraManager
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class CameraAvailabilityObserver(
    context: Context,
    private val onAvailable: (cameraId: String) -> Unit,
    private val onUnavailable: (cameraId: String) -> Unit
) : DefaultLifecycleObserver {

    private val cameraManager =
        context.getSystemService(Context.CAMERA_SERVICE) as CameraManager

    /**
     * A single callback instance, so the object removed in onStop is the same one added in
     * onStart.
     */
    private val callback = object : CameraManager.AvailabilityCallback() {
        override fun onCameraAvailable(cameraId: String) = onAvailable(cameraId)
        override fun onCameraUnavailable(cameraId: String) = onUnavailable(cameraId)
    }

    override fun onStart(owner: LifecycleOwner) {
        cameraManager.registerAvailabilityCallback(callback, Handler(Looper.getMainLooper()))
    }

    override fun onStop(owner: LifecycleOwner) {
        cameraManager.unregisterAvailabilityCallback(callback)
    }
}
