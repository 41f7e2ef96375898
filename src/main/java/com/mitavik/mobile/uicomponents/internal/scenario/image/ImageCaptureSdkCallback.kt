/*
 * Turns image capture service callbacks into ImageCaptureEvent values passed to
 * captureEventListener. For each processed frame, a result holding an image is first checked
 * against the boundary conditions (when required) and against autofocus. If both pass, it is
 * decoded into a bitmap and reported as ImageCaptureSuccess. Otherwise the frame's status boundary
 * drives the not-sure and autofocus checkers and emits boundary, NotSureTooLong or
 * RequestAutoFocus events. Once setCaptured(true) is called, further frames are ignored until it
 * is reset to false.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.image

import android.graphics.Point
import android.util.Size
import androidx.annotation.AnyThread
import com.mitavik.mobile.rtr.Engine
import com.mitavik.mobile.rtr.IImageCaptureService
import com.mitavik.mobile.uicomponents.internal.scenario.common.DocumentBoundaryData
import com.mitavik.mobile.uicomponents.internal.scenario.common.ImageSettings
import com.mitavik.mobile.uicomponents.internal.scenario.image.checks.AutoFocusChecker
import com.mitavik.mobile.uicomponents.internal.scenario.image.checks.DocumentBoundaryConditionChecker
import com.mitavik.mobile.uicomponents.internal.scenario.image.checks.SdkNotSureTooLongChecker
import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraPreviewInfo
import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraRawDataProxy
import java.util.concurrent.atomic.AtomicBoolean

internal class ImageCaptureSdkCallback(
    private val engine: Engine,
    private val rawDataProxy: CameraRawDataProxy,
    private val cameraPreviewInfo: CameraPreviewInfo,
    private val settings: ImageSettings,
    private val captureEventListener: (ImageCaptureEvent) -> Unit,
    private val requireDocumentBoundary: Boolean = true
) : IImageCaptureService.Callback {

    /**
     * Atomic, so a value set through setCaptured is visible to the thread running
     * onFrameProcessed.
     */
    private val isCaptured = AtomicBoolean(false)
    /**
     * A shared object reference rather than a new instance per callback.
     */
    private val conditionChecker = DocumentBoundaryConditionChecker
    private val sdkNotSureTooLongChecker = SdkNotSureTooLongChecker()
    private val autoFocusChecker = AutoFocusChecker()

    override fun onError(exception: Exception) {
        captureEventListener(ImageCaptureErrorEvent(exception))
    }

    override fun onFrameProcessed(status: IImageCaptureService.Status, result: IImageCaptureService.Result?) {
        if (isCaptured.get()) return
        val autoFocusChecker = autoFocusChecker
        val settings = settings
        val conditionChecker = conditionChecker
        val captureEventListener = captureEventListener

        // Leaving this block falls through to the status-based boundary processing below
        run hasResultWithImage@{
        if (result != null && result.ImageBuffer != null) {
          if (requireDocumentBoundary) {
              // When a boundary is required but missing, the image is not used and the frame is
              // handled like one without a result.
              val documentBoundary = result.DocumentBoundary ?: return@hasResultWithImage
              val activeAreaCorners = getDocumentBoundary(documentBoundary)

              if (!conditionChecker.isConditionAcceptable(activeAreaCorners, settings)) return@hasResultWithImage
          }
          // When autofocus has not succeeded, the result image is dropped for this frame, and the
          // status-based handling below still runs.
          if (autoFocusChecker.isAutoFocusSuccessful) {
              // May be null when requireDocumentBoundary is false and the result has no boundary.
              val activeAreaCorners = result.DocumentBoundary?.let { getDocumentBoundary(it) }
              val bestFrames = result.BestFrames
              // The nested use calls close the loaded image and the imaging API once the bitmap
              // exists.
              val bitmap = engine.createImagingCoreAPI().use { api ->
                  api.loadImage(result.ImageBuffer, result.ImageWidth, result.ImageHeight, cameraPreviewInfo.orientation)
                      .use { it.toBitmap() }
              }
              captureEventListener(
                      ImageCaptureSuccess(
                          bitmap, activeAreaCorners, result.ImageBuffer,
                          bestFrames, status.FrameRelativeQuality
                      )
              )
              // Returning here means a successful frame produces only the success event and
              // updates neither checker.
              return
          }
        }
        }

        val documentBoundary = status.DocumentBoundary
        val sdkNotSureTooLongChecker = sdkNotSureTooLongChecker
        // Without a boundary, both checkers record a non-acceptable frame, so their counts of
        // acceptable conditions are interrupted.
        if (documentBoundary == null) {
            sdkNotSureTooLongChecker.commitNotAcceptableCondition()
            autoFocusChecker.commitNotAcceptableCondition()

            captureEventListener(DocumentBoundaryNotFound)
            return
        }

        val activeAreaCorners = getDocumentBoundary(documentBoundary)
        val isConditionAcceptable = conditionChecker.isConditionAcceptable(activeAreaCorners, settings)
        // If the not-sure checker fires, RequestAutoFocus is not sent for that frame, so at most
        // one of the two events is emitted.
        if (isConditionAcceptable) {
            sdkNotSureTooLongChecker.commitAcceptableCondition()
            autoFocusChecker.commitAcceptableCondition()

            if (sdkNotSureTooLongChecker.isSdkNotSureTooLong()) captureEventListener(NotSureTooLongEvent)
            else if (autoFocusChecker.shouldRequestAutoFocus()) {
               captureEventListener(RequestAutoFocusEvent)
            }

        } else {
            sdkNotSureTooLongChecker.commitNotAcceptableCondition()
            autoFocusChecker.commitNotAcceptableCondition()
        }

        // Sent for both acceptable and unacceptable boundaries, after any NotSureTooLong or
        // RequestAutoFocus event.
        captureEventListener(DocumentBoundaryFound(activeAreaCorners, isConditionAcceptable))

    }

    /**
     * Forwards the autofocus outcome, which decides whether a later result image can be accepted
     * as a success.
     */
    @AnyThread
    fun setAutoFocus(isSuccess: Boolean, force: Boolean = false) {
        autoFocusChecker.setAutoFocus(isSuccess, force)
    }

    /**
     * Passing false lets onFrameProcessed resume handling frames.
     */
    fun setCaptured(isCaptured: Boolean) {
        this.isCaptured.set(isCaptured)
    }

    /**
     * Passes the array supplied by the service on to the raw camera data proxy.
     */
    override fun onRequestLatestFrame(byteArray: ByteArray) {
        rawDataProxy.addCallbackBuffer(byteArray)
    }

    /**
     * Converts service points into DocumentBoundaryData rotated for the preview size and
     * orientation, so both success and boundary events use the same coordinates.
     */
    private fun getDocumentBoundary(points: Array<Point>): DocumentBoundaryData {
        return ImageBoundaryConverter.rotateDocumentBoundaryData(
            points, Size(cameraPreviewInfo.width, cameraPreviewInfo.height), cameraPreviewInfo.orientation
        )
    }

}
