/*
 * Chooses between running the front camera preview and showing a placeholder frame. The choice
 * depends on the latest stored CameraRequest and on the set of rear cameras currently unavailable.
 * Availability events come from a CameraAvailabilityObserver added in onCreate; they update that
 * set and re-evaluate the request. setNeedCamera stores a new request and evaluates it as well.
 */
package ru.obmetra.idabonent.presentation.feature.record.camera

import android.graphics.Bitmap
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.view.TextureView
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import ru.obmetra.idabonent.R
import ru.obmetra.idabonent.presentation.utils.extensions.createPlaceholderBitmap

/**
 * Starts the front camera session only while no rear camera is occupied,
 * otherwise emits a placeholder frame.
 */
class CameraModeProvider(
    private val activity: ComponentActivity,
    private val cameraManager: CameraManager,
) : DefaultLifecycleObserver {

    /**
     * replay = 1 gives a collector that subscribes late the latest frame or placeholder straight
     * away.
     */
    private val _frames = MutableSharedFlow<Bitmap>(replay = 1)

    val frames: SharedFlow<Bitmap> = _frames
    /**
     * Ids of rear cameras last reported unavailable; while it holds any id, the front session
     * stays stopped.
     */
    private val occupiedRearCameras = mutableSetOf<String>()
    /**
     * The session receives _frames, so camera frames and placeholders share one flow.
     */
    private val frontCamSession = FrontCamSession(activity, _frames)

    data class CameraRequest(
        val needCamera: Boolean,
        val allowConcurrent: Boolean = false,
        val textureView: TextureView
    )

    private var currentRequest: CameraRequest? = null

    /**
     * Does nothing until setNeedCamera has stored a request. A request that does not need the
     * camera, or any request while a rear camera is occupied, stops the front session and emits a
     * placeholder.
     */
    fun handleCameraRequest() {
        val request = currentRequest ?: return
        val backInUse = occupiedRearCameras.isNotEmpty()
        if (!request.needCamera || backInUse) {
            frontCamSession.stop()
            val context = request.textureView.context
            val message = context.getString(R.string.err_concurrent_not_supported)
            val placeholder = context.createPlaceholderBitmap(message, textSizeSp = 22f)
            _frames.tryEmit(placeholder)
            return
        }
        if (request.needCamera && !backInUse)
            // The start runs in the activity's lifecycle scope and is cancelled when that
            // lifecycle is destroyed.
            activity.lifecycleScope.launch {
                frontCamSession.start(request.textureView)
            }
    }

    fun onBackCamAvailability(cameraId: String, available: Boolean) {
        // Cameras with no reported lens facing, and all non-rear cameras, change nothing. For
        // example, a rear id reported unavailable is added to the set, and the follow-up call then
        // stops the front session and emits the placeholder.
        val facing = cameraManager.getCameraCharacteristics(cameraId)
            .get(CameraCharacteristics.LENS_FACING) ?: return
        if (facing != CameraMetadata.LENS_FACING_BACK) return
        if (available) occupiedRearCameras -= cameraId else occupiedRearCameras += cameraId
        handleCameraRequest()
    }

    /**
     * Runs only if this provider is itself added as a lifecycle observer; the inner observer then
     * ties callback registration to the activity's start and stop.
     */
    override fun onCreate(owner: LifecycleOwner) {
        activity.lifecycle.addObserver(
            CameraAvailabilityObserver(
                context = activity,
                onAvailable = { id -> onBackCamAvailability(id, true) },
                onUnavailable = { id -> onBackCamAvailability(id, false) })
        )
    }

    fun setNeedCamera(request: CameraRequest) {
        currentRequest = request
        handleCameraRequest()
    }

    /**
     * Stops only the front session; the availability observer stays attached to the activity
     * lifecycle.
     */
    fun shutdown() {
        frontCamSession.stop()
    }
}
