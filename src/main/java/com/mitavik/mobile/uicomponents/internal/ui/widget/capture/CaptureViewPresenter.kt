/*
 * Runs a camera capture view as a three-state machine (NONE, STARTED, READY): it checks
 * permissions, opens the camera and gives the ready camera and shared UI objects to the current
 * capture scenario. onStartCamera registers scope objects in the service locator, starts a
 * background HandlerThread, and then either opens the camera or requests permissions; the
 * permission result or the camera's onCameraReady callback carries the flow forward. onStopCamera
 * tears everything down, and restartCameraIfStarted queues a stop and start pair on the main
 * looper when a setting change or a rejecting scenario needs a fresh camera. Flashlight and
 * resolution live in a settings repository, so they outlast each camera instance.
 */
package com.mitavik.mobile.uicomponents.internal.ui.widget.capture

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.PointF
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.WindowInsets

import com.mitavik.mobile.uicomponents.CaptureView
import com.mitavik.mobile.uicomponents.internal.scenario.BaseCaptureScenario
import com.mitavik.mobile.uicomponents.internal.ui.KeepScreenOnSwitcher
import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraCompat
import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraCompatBuilder
import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraCompatCallbacks
import com.mitavik.mobile.uicomponents.internal.ui.camera.FlashlightFeature
import com.mitavik.mobile.uicomponents.internal.ui.camera.Resolution as CameraResolution
import com.mitavik.mobile.uicomponents.internal.ui.camera.view.AutoFitTexturePosition
import com.mitavik.mobile.uicomponents.internal.ui.navigation.BackListener
import com.mitavik.mobile.uicomponents.internal.ui.navigation.ScreenNavigator
import com.mitavik.mobile.uicomponents.internal.ui.permissions.PermissionChecker
import com.mitavik.mobile.uicomponents.internal.utils.serviceLocator
import com.mitavik.mobile.uicomponents.internal.utils.Logger
import com.mitavik.mobile.uicomponents.scenario.CaptureScenario

import java.lang.ref.WeakReference

@Suppress("TooManyFunctions")
internal class CaptureViewPresenter(
    private val viewContract: CaptureViewContract,
    private val keepScreenOnSwitcher: KeepScreenOnSwitcher,
    private val permissionChecker: PermissionChecker,
    private val preconfiguredCameraBuilder: CameraCompatBuilder,
    private val flashlightFeature: FlashlightFeature,
    xmlUiSettings: XmlUISettings
) : PermissionChecker.PermissionListener, CameraCompatCallbacks, CaptureView.CameraSettings {

    /**
     * NONE means nothing is open, STARTED means the thread exists but the camera may still be
     * opening or waiting for permissions, and READY means onCameraReady has fired.
     */
    private var cameraState = CameraState.NONE
    /**
     * A new thread is made on each start and handed to the scenario; onStopCamera quits it and
     * clears it.
     */
    private var handlerThread: HandlerThread? = null
    private var camera: CameraCompat? = null
    private val cameraSettingsRepository = CaptureCameraSettingsRepository()
    private val uiSettings = UISettings(xmlUiSettings)
    private val extendedSettings = ExtendedSettingsImpl()
    private val screenNavigator = ScreenNavigator(viewContract.rootLayout)
    private val backListener = BackListener()
    private var scenario: BaseCaptureScenario? = null
    /**
     * Never reset, so the automatic request fires only once per presenter; after that, permissions
     * are asked for only through the permission click handlers.
     */
    private var isPermissionAutomaticallyRequested = false

    init {
        // The checker holds the presenter weakly, so its listener reference alone does not keep
        // the presenter alive.
        permissionChecker.setListener(WeakReference(this))
    }

    /**
     * The camera permission always comes first; the array is rebuilt on every read, so a change to
     * the extended settings takes effect at the next check.
     */
    val allPermissions: Array<String>
        get() = arrayOf(CAMERA_PERMISSION) + extendedSettings.additionalPermissions

    fun onStartCamera() {
        // These registrations happen before the state guard, so they run even when the camera is
        // already started; closeScope in onStopCamera drops them.
        serviceLocator.openScope(CAPTURE_VIEW_SCOPE)
        serviceLocator.addDependency(ScreenNavigator::class.java, screenNavigator, CAPTURE_VIEW_SCOPE)
        serviceLocator.addDependency(UISettings::class.java, uiSettings, CAPTURE_VIEW_SCOPE)
        serviceLocator.addDependency(BackListener::class.java, backListener, CAPTURE_VIEW_SCOPE)

        // Stops a second start without a stop from creating another thread and camera.
        if (cameraState != CameraState.NONE) {
            return
        }
        val thread = HandlerThread("CaptureViewHandlerThread")
        thread.start()
        handlerThread = thread
        cameraState = CameraState.STARTED
        keepScreenOnSwitcher.enable()
        viewContract.showCameraInitializing()
        // At the first missing permission the state stays STARTED with no camera opened;
        // startCamera later runs from onRequestPermissionsResult once everything is granted.
        for (permission in allPermissions) {
            if (permissionChecker.checkPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                if (!isPermissionAutomaticallyRequested) {
                    permissionChecker.requestPermissions(allPermissions, REQUEST_PERMISSIONS_REQUEST_CODE)
                    isPermissionAutomaticallyRequested = true
                }
                return
            }
        }
        startCamera()
        // With everything already granted, the extended callback still gets a result built here,
        // with every entry PERMISSION_GRANTED; for example, one extra permission gives two arrays
        // of length 2.
        val grantedPermissions = allPermissions
        extendedSettings.callback?.onRequestPermissionsResult(
            REQUEST_PERMISSIONS_REQUEST_CODE,
            grantedPermissions,
            IntArray(grantedPermissions.size) { PackageManager.PERMISSION_GRANTED })
    }

    fun startCamera() {
        viewContract.hideCameraNeedPermission()
        val resolution = when (cameraSettingsRepository.resolution) {
            CaptureView.CameraSettings.Resolution.UHD_4K -> CameraResolution.UHD_4K
            CaptureView.CameraSettings.Resolution.FULL_HD -> CameraResolution.FULL_HD
            CaptureView.CameraSettings.Resolution.HD -> CameraResolution.HD
        }
        // callbacks(this) routes onCameraReady and the error callbacks back here; a flashlight
        // value stored while no camera existed is applied at build time.
        val camera = preconfiguredCameraBuilder
            .callbacks(this)
            .flashlight(cameraSettingsRepository.isFlashlightEnabled)
            .preferredResolution(resolution)
            .build()
        camera.open()
        this.camera = camera
    }

    fun onApplyWindowInsets(insets: WindowInsets) {
        uiSettings.windowInsets = insets
    }

    override fun onCameraError(errorCode: Int) {
        viewContract.showCameraError()
    }

    override fun onBackFacingCameraNotFound() {
        viewContract.showCameraError()
    }

    override fun onCameraReady() {
        cameraState = CameraState.READY
        setScenarioCameraReady()
    }

    fun setScenarioCameraReady() {
        // With no scenario there is nothing to do; onSetCaptureScenario hands over the camera
        // later. In READY state the camera and the thread are both expected to be set, hence the
        // throws.
        val scenario = scenario ?: return
        val camera = camera ?: throw IllegalStateException("Camera is null in onCameraReady")
        val handlerThread = handlerThread ?: throw IllegalStateException("Null handler thread when camera ready")
        val isReady = scenario.setCameraReady(
            BaseCaptureScenario.Dependencies(
                camera,
                this,
                viewContract.rootLayout,
                uiSettings,
                handlerThread,
                viewContract.rootLayout.context,
                screenNavigator,
                backListener
            )
        )
        // A scenario that refuses the camera triggers a full restart instead of staying attached
        // to it.
        if (!isReady) {
            restartCameraIfStarted()
        }
    }

    fun onStopCamera() {
        if (cameraState == CameraState.NONE) {
            return
        }
        // The scenario was given the camera only in READY, so only then is it stopped; the camera
        // is destroyed before its thread quits, and the scope closes last.
        if (cameraState == CameraState.READY) {
            scenario?.setCameraStop()
        }
        camera?.destroy()
        camera = null
        keepScreenOnSwitcher.disable()
        viewContract.dismissAllDialogs()
        cameraState = CameraState.NONE
        handlerThread?.quitSafely()
        handlerThread = null
        serviceLocator.closeScope(CAPTURE_VIEW_SCOPE)
    }

    fun onBackPressed(): Boolean {
        return backListener.onBackPressed()
    }

    fun onOrientation180Flip() {
        Logger.d(TAG, "onOrientation180Flip")
        restartCameraIfStarted()
    }

    fun onCameraPositionChanged(cameraPosition: AutoFitTexturePosition) {
        uiSettings.cameraPosition = cameraPosition
    }

    fun onOpenPermissionSettingsClick() {
        viewContract.openPermissionSettings()
    }

    fun onPreviewClick(clickPoint: PointF) {
        if (cameraState == CameraState.READY) {
            // Tap to focus needs a known preview position to map the view point into camera
            // coordinates; the same area is used for metering and focus.
            val currentCameraPosition = uiSettings.cameraPosition ?: return
            val clickArea = clickPoint.getClickAreaOnCamera(currentCameraPosition)
            camera?.setMeteringArea(clickArea)
            camera?.focus(clickArea)
        }
    }

    fun onShowInfoTip(tip: String, duration: Long) {
        viewContract.showTemporaryTip(tip, duration)
    }

    fun onSetCaptureScenario(scenario: CaptureScenario?) {
        // null clears the scenario; any other type than BaseCaptureScenario is rejected.
        if (scenario != null && scenario !is BaseCaptureScenario) {
            throw IllegalArgumentException("CaptureView currently supports only ImageCaptureScenario")
        }
        // When the camera is already READY, the old scenario is stopped and the new one gets the
        // camera at once; otherwise it waits for onCameraReady.
        if (cameraState == CameraState.READY) {
            this.scenario?.setCameraStop()
            this.scenario = scenario as BaseCaptureScenario?
            setScenarioCameraReady()
        } else {
            this.scenario = scenario as BaseCaptureScenario?
        }
    }

    fun onPermissionRequestedClick() {
        permissionChecker.requestPermissions(allPermissions, REQUEST_PERMISSIONS_REQUEST_CODE)
    }

    fun onPermissionTipClick() {
        permissionChecker.requestPermissions(allPermissions, REQUEST_PERMISSIONS_REQUEST_CODE)
    }

    /**
     * Posting defers the stop and start to a later main-loop turn, so a caller such as
     * onCameraReady returns before its camera is destroyed. The state is checked only when
     * posting.
     */
    fun restartCameraIfStarted() {
        if (cameraState != CameraState.NONE) {
            Handler(Looper.getMainLooper()).post {
                onStopCamera()
                onStartCamera()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ): Boolean {
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            // An empty permissions array counts as handled, with no dialog and no camera start.
            permissions.takeIf { it.isNotEmpty() } ?: return true
            // forward the result to the extended settings callback
            extendedSettings.callback?.onRequestPermissionsResult(requestCode, permissions, grantResults)
            // handle camera
            for (permission in allPermissions) {
                // Grants are checked again through the checker rather than read from grantResults.
                // If any permission can show a rationale, the rationale dialog appears; otherwise
                // the user is pointed to the settings screen.
                if (permissionChecker.checkPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    if (allPermissions.any { permissionChecker.shouldShowRequestPermissionRationale(it) }) {
                        viewContract.showPermissionRationaleDialog()
                    } else {
                        viewContract.showGrantPermissionInSettingsDialog()
                    }
                    viewContract.showCameraNeedPermission()
                    return true
                }
            }
            startCamera()
            return true
        }
        // false tells the caller the request code was not this presenter's.
        return false
    }

    override fun hasFlashlight(): Boolean {
        val camera = camera
        // Only a ready camera answers for itself; otherwise the device-level flashlight feature
        // check is used.
        return if (camera != null && camera.isCameraReady()) {
            camera.hasFlashlight()
        } else {
            flashlightFeature.hasFlashlight()
        }
    }

    override var isFlashlightEnabled: Boolean
        get() = cameraSettingsRepository.isFlashlightEnabled
        set(isEnabled) {
        // Stored even with no camera, so the next build applies it; a live camera is updated at
        // once.
        cameraSettingsRepository.isFlashlightEnabled = isEnabled
        camera?.setFlashlightEnabled(isEnabled)
    }

    override var resolution: CaptureView.CameraSettings.Resolution
        get() = cameraSettingsRepository.resolution
        set(resolution) {
        // Only a real change restarts the camera; for example, setting HD while HD is stored does
        // nothing.
        val isResolutionUpdated = cameraSettingsRepository.resolution != resolution
        cameraSettingsRepository.resolution = resolution
        if (isResolutionUpdated) {
            restartCameraIfStarted()
        }
    }

    fun getExtendedSettings(): CaptureView.ExtendedSettings = extendedSettings

    fun getUISettings(): CaptureView.UISettings = uiSettings

    enum class CameraState {
        NONE,
        STARTED,
        READY
    }

    companion object {
        private const val TAG = "CaptureViewPresenter"
        /**
         * Used both for this presenter's own requests and to filter the incoming permission
         * results.
         */
        private const val REQUEST_PERMISSIONS_REQUEST_CODE = 9999
        const val CAPTURE_VIEW_SCOPE = "capture view scope"
        private const val CAMERA_PERMISSION = Manifest.permission.CAMERA
    }
}
