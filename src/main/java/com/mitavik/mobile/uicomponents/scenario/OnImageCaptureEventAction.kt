/*
 * Handles one image capture event, but only while the scenario is running and has both a profile
 * and a session. Success events are handed off to the success handler. Each manual frame is
 * converted to NV21, stored as the pending image and sent to the frame list, data callback, data
 * service and saver. The first frame also starts the data service at the bitmap's size and may
 * launch text-orientation detection in the background. Errors clear the session before reporting,
 * and the session's frame counter orders all of this.
 */
package com.mitavik.mobile.uicomponents.scenario

import com.mitavik.mobile.uicomponents.internal.scenario.data.DataCaptureError
import com.mitavik.mobile.uicomponents.internal.scenario.image.ImageCaptureErrorEvent
import com.mitavik.mobile.uicomponents.internal.scenario.image.ImageCaptureEvent
import com.mitavik.mobile.uicomponents.internal.scenario.image.ImageCaptureFrame
import com.mitavik.mobile.uicomponents.internal.scenario.image.ImageCaptureSuccess
import com.mitavik.mobile.uicomponents.internal.utils.immutableSize
import com.mitavik.mobile.uicomponents.internal.utils.Logger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("LongMethod")
internal suspend fun DataCaptureScenario.onImageCaptureEventAction(event: ImageCaptureEvent) {

    // Events that arrive outside RUNNING, or before a profile and session exist, are dropped
    // without any signal.
    if (state.state != DataCaptureScenarioCaptureStateState.RUNNING) return
    val imageCaptureProfile = imageCaptureProfile ?: return
    val session = session ?: return

    when (event) {
        is ImageCaptureSuccess -> {
            onImageCaptureSuccess(event, session, imageCaptureProfile)
        }
        is ImageCaptureFrame -> {
            // The returned bitmap may be the event's own bitmap, which decides whether it is
            // recycled further down.
            val (toBitmap, frame) = session.nv21Converter.toNv21(event.result.bitmap)

            // frameNumber is the zero-based index sent downstream and capturedFrameCount is the
            // one-based count, so the first frame gives 0 and 1.
            val frameNumber = session.frameNumber
            val capturedFrameCount = frameNumber + 1
            session.frameNumber = capturedFrameCount

            // Runs before the new pending image is assigned below.
            recyclePendingImage(session)
            Logger.i(
                "DataCaptureScenario",
                ":DC: CapturedManual: $capturedFrameCount: ${timeElapsed(session.startCaptureTimestamp)}"
            )

            if (capturedFrameCount == 1) {
                // handle first frame only

                val (imageWidth, imageHeight) = toBitmap.immutableSize
                session.isManual = true
                // Throws IllegalStateException if the first frame arrives while the session has no
                // capture service.
                val captureService = checkNotNull(session.captureService)

                // Captures that are not ID captures always detect orientation; ID captures do so
                // only when the flag is enabled.
                val shouldDetectTextOrientation = !isIdCapture || isTextOrientationDetectionEnabled.get()
                // The expected orientation is saved before the -1 reset below would overwrite it,
                // and the data service is started in it.
                session.expectedTextOrientation = session.textOrientation.get().coerceAtLeast(0)

                startDataService(
                    captureService,
                    session,
                    imageWidth,
                    imageHeight,
                    detectTextOrientation = shouldDetectTextOrientation
                )

                session.imageCapturedTimestamp.set(System.currentTimeMillis())
                // Frames buffered earlier go back to the pool, so the list holds only frames from
                // this capture.
                session.frames.forEach { byteBufferPool.release(it) }
                session.frames.clear()
                if (shouldDetectTextOrientation) {
                    // orientation is unknown until detection finishes
                    session.textOrientation.set(-1)

                    // The job runs on Dispatchers.Default and is kept on the session; the angle
                    // mapper adds the current preview orientation.
                    session.detectOrientationJob = coroutineScope.launch(Dispatchers.Default) {
                        detectOrientationWork(
                            this@onImageCaptureEventAction,
                            event.result.bitmap,
                            imageCaptureProfile,
                            OnImageCaptureFrameAngle(this@onImageCaptureEventAction),
                            session
                        )
                    }
                }
            }

            // handle single frame
            session.pendingImage = DataCaptureScenarioSessionPendingImageResult(
                event.result.bitmap,
                event.result.orientation,
                true
            )
            // Only a converted copy is recycled, because the pending image still holds the event's
            // bitmap.
            if (toBitmap !== event.result.bitmap) {
                toBitmap.recycle()
            }

            session.frames += frame
            // Uses the index from before the increment, so the first frame is sent as 0.
            session.dataCallback?.addFrame(frame, frameNumber, 3)

            submitFrameToDataService(frameNumber, frame)
            session.frameSaver?.addFrame(frame)
            // notify ui
            withContext(Dispatchers.Main.immediate) {
                // Receives the one-based count, so the first frame shows 0.5/3, about 0.167.
                onImageCaptureFrameProgress(capturedFrameCount)
            }
        }
        is ImageCaptureErrorEvent -> {
            // The session is cleared before the error goes to the listener.
            clearSession()
            onCaptureError(DataCaptureError(event.exception))
        }
        else -> return
    }
}
