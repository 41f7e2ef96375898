/*
 * Suspends the caller until every camera id listed at call time has been reported available.
 * Occupied ids are tracked in a set that an availability callback on the main looper updates. The
 * callback unregisters itself when the set empties and resumes the coroutine, and cancellation
 * also unregisters it.
 */
package ru.obmetra.idabonent.presentation.feature.record.camera

import android.content.Context
import android.hardware.camera2.CameraManager
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.suspendCancellableCoroutine

// Suspends until every camera on the device has been reported as available.
suspend fun Context.awaitAllCamerasFree() = suspendCancellableCoroutine<Unit> { cont ->
    val camManager = getSystemService(Context.CAMERA_SERVICE) as CameraManager
    // Every id starts as occupied; on registration the manager reports each device's current
    // status, so free cameras are removed at once.
    val occupied = camManager.cameraIdList
        .toMutableSet()

    val callback = object : CameraManager.AvailabilityCallback() {
            override fun onCameraAvailable(id: String) {
                occupied.remove(id)
                if (occupied.isEmpty()) {
                    camManager.unregisterAvailabilityCallback(this)
                    if (cont.isActive) cont.resume(Unit) { }
                }
            }
            override fun onCameraUnavailable(id: String) {
                occupied += id
            }
        }

    camManager.registerAvailabilityCallback(callback, Handler(Looper.getMainLooper()))
    cont.invokeOnCancellation { camManager.unregisterAvailabilityCallback(callback) }
}
