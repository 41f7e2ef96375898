package com.mitavik.mobile.uicomponents.internal.ui.camera.camera2

/**
 * Runnable task for pause() invocation and for reporting a missing back-facing camera
 */
internal class PauseTask(val camera: Camera2, val classId: Int) : Runnable {
    /**
     * This is posted to mainThreadHandler, so it runs on the main thread.
     */
    override fun run() {
        when (classId) {
            CLASS_ID_PAUSE -> {
                // Stop the preview requests
                camera.captureSession?.let { session ->
                    session.stopRepeating()
                    // abortCaptures also discards queued and in-flight requests, so the preview
                    // stops right away.
                    session.abortCaptures()
                }
            }

            CLASS_ID_ON_BACK_FACING_CAMERA_NOT_FOUND -> {
                camera.cameraCompatCallbacks.onBackFacingCameraNotFound()
            }
        }
    }

    companion object {
        const val CLASS_ID_PAUSE = 0
        const val CLASS_ID_ON_BACK_FACING_CAMERA_NOT_FOUND = 1
    }
}
