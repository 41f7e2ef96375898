package ru.obmetra.idabonent.sdk

import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import android.view.TextureView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowTextureView
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import standin.camera.FrameSource
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Stand-in for a phone's camera under the legacy android.hardware.Camera API, which the capture SDK uses (Robolectric's
 * camera delivers nothing): after [install], a back camera (id 0, sensor turned 90 degrees) and a front one (id 1, 270). While the
 * preview runs it fills a queued callback buffer with the next picture of standin.camera.FrameSource (NV21, sensor
 * orientation) ten times a second, and tells the preview texture that a frame came; autofocus succeeds; a picture is
 * a JPEG of the next picture. Callbacks come on the main looper, as for a camera opened there.
 */
@Implements(Camera::class)
class StandInLegacyCamera : ShadowCamera() {
    @RealObject private lateinit var camera: Camera
    private val main = Handler(Looper.getMainLooper())
    private val buffers = ConcurrentLinkedQueue<ByteArray>()
    private var frames: Camera.PreviewCallback? = null
    private var texture: SurfaceTexture? = null
    private var pump: ScheduledExecutorService? = null
    private val front get() = ReflectionHelpers.getField<Int>(this, "id") == 1

    @Implementation override fun setPreviewCallbackWithBuffer(callback: Camera.PreviewCallback?) {
        super.setPreviewCallbackWithBuffer(callback)
        frames = callback
    }

    @Implementation override fun addCallbackBuffer(buffer: ByteArray) {
        buffers.add(buffer)
    }

    @Implementation fun setPreviewTexture(surfaceTexture: SurfaceTexture?) {
        texture = surfaceTexture
    }

    @Implementation override fun startPreview() {
        super.startPreview()
        if (pump == null) pump = Executors.newSingleThreadScheduledExecutor { Thread(it, "standin-legacy-camera").apply { isDaemon = true } }
            .apply { scheduleWithFixedDelay({ main.post(::frame) }, 100, 100, TimeUnit.MILLISECONDS) }
    }

    @Implementation override fun release() {
        super.release()
        pump?.shutdownNow()
        pump = null
    }

    @Implementation override fun autoFocus(callback: Camera.AutoFocusCallback?) {
        super.autoFocus(callback)
        main.post { if (hasRequestedAutoFocus()) invokeAutoFocusCallback(true, camera) }
    }

    @Implementation fun takePicture(shutter: Camera.ShutterCallback?, raw: Camera.PictureCallback?, postview: Camera.PictureCallback?, jpeg: Camera.PictureCallback?) {
        val size = camera.parameters.pictureSize
        val rgb = sensorFrame(size.width, size.height) ?: throw RuntimeException("takePicture failed")
        super.stopPreview()
        main.post {
            shutter?.onShutter()
            jpeg?.onPictureTaken(FrameSource.toJpeg(rgb, size.width, size.height, 0), camera)
        }
    }

    private fun sensorFrame(width: Int, height: Int) = FrameSource.nextSensorFrame(front, width, height, if (front) 270 else 90)

    private fun frame() {
        if (!isPreviewing || isReleased) return
        val size = camera.parameters.previewSize
        val rgb = sensorFrame(size.width, size.height) ?: return
        val buffer = buffers.poll() ?: return
        FrameSource.toNv21(rgb, size.width, size.height).copyInto(buffer)
        frames?.onPreviewFrame(buffer, camera)
        texture?.let { ReflectionHelpers.callStaticMethod<Any>(SurfaceTexture::class.java, "postEventFromNative", ClassParameter.from(WeakReference::class.java, WeakReference(it))) }
    }

    companion object {
        /** Puts the stand-in's two cameras into the device. */
        fun install() {
            for ((id, facing) in listOf(Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT).withIndex()) {
                addCameraInfo(id, Camera.CameraInfo().also { it.facing = facing; it.orientation = 90 + 180 * id })
            }
        }
    }
}

/**
 * Stand-in for the hardware drawing of a TextureView (Robolectric draws none): once the view has a size its surface
 * texture is there, and each frame a producer puts into it reaches the view's listener as an update.
 */
@Implements(TextureView::class)
class StandInTextureView : ShadowTextureView() {
    @RealObject private lateinit var view: TextureView

    @ForType(TextureView::class)
    private interface Real {
        @Direct fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int)
    }

    @Implementation protected fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        reflector(Real::class.java, view).onSizeChanged(w, h, oldw, oldh)
        if (view.surfaceTexture != null || w == 0 || h == 0) return
        val surface = SurfaceTexture(false)
        surface.setOnFrameAvailableListener({ view.surfaceTextureListener?.onSurfaceTextureUpdated(it) }, Handler(Looper.getMainLooper()))
        view.setSurfaceTexture(surface)
        view.surfaceTextureListener?.onSurfaceTextureAvailable(surface, w, h)
    }
}
