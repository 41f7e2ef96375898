package ru.obmetra.idabonent.sdk

import android.graphics.Point
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.hardware.Camera
import com.mitavik.mobile.uicomponents.CaptureView
import com.mitavik.mobile.uicomponents.R
import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraFeaturesCompat
import com.mitavik.mobile.uicomponents.internal.ui.camera.legacy.CameraRawDataProxyLegacy
import com.mitavik.mobile.uicomponents.internal.ui.camera.view.AutoFitTextureView
import org.robolectric.Shadows.shadowOf

/** The capture view's camera is open and waits for its preview's surface. */
val CaptureView.awaitsPreview get() = findViewById<AutoFitTextureView>(R.id.uic_camera_preview).mTextureListener != null

/** The display gives the capture view's preview its surface, so the camera's preview starts. */
fun CaptureView.showPreview() {
    val preview = findViewById<AutoFitTextureView>(R.id.uic_camera_preview).mTextureView
    val surface = SurfaceTexture(0)
    preview.setSurfaceTexture(surface)
    preview.surfaceTextureListener!!.onSurfaceTextureAvailable(surface, preview.width, preview.height)
}

/** The camera that the capture view opened (which the SDK keeps to itself). */
val CaptureView.camera: Camera
    get() {
        val presenter = CaptureView::class.java.getDeclaredField("presenter").apply { isAccessible = true }.get(this)
        val camera = presenter.javaClass.getDeclaredField("camera").apply { isAccessible = true }.get(presenter) as CameraFeaturesCompat
        return (camera.rawDataProxy as CameraRawDataProxyLegacy).mCamera
    }

/** The camera's next frame (NV21, [engine]'s frame size): a light [document], or none, on a dark ground. */
fun Camera.show(engine: TestEngine, document: Rect?) {
    val size = engine.frameSize!!
    val pixels = size.width() * size.height()
    val frame = ByteArray(pixels * 3 / 2) { if (it < pixels) 16 else -128 }
    document?.let { for (y in it.top..it.bottom) for (x in it.left..it.right) frame[y * size.width() + x] = -21 }
    shadowOf(this).invokePreviewCallback(frame)
}

/**
 * The [document] is held in view until the SDK has it: three frames of it (the scenario asks the camera to focus), the
 * focus, then the engine's result; [settle] runs the app after each frame.
 */
fun Camera.holdInView(engine: TestEngine, document: Rect, settle: () -> Unit) {
    engine.sure = false
    repeat(3) { show(engine, document); settle() }
    shadowOf(this).invokeAutoFocusCallback(true, this)
    engine.sure = true
    show(engine, document)
    settle()
}

/** The document [box]'s corners as the engine gives them: bottom left, top left, top right, bottom right. */
fun corners(box: Rect) = listOf(Point(box.left, box.bottom), Point(box.left, box.top), Point(box.right, box.top), Point(box.right, box.bottom))
