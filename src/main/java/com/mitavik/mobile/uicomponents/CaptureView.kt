/*
 * Builds a camera capture widget: the layout supplies a preview surface, a tip for when camera
 * permission is needed and a text tip, and every touch, key, inset, orientation and public call
 * goes to one presenter. The presenter talks back through the nested contract class. That class
 * holds the view weakly, shows the permission dialogs and records them in the view's dialog list
 * so they can all be dismissed together. The init block must build the presenter before any
 * listener that uses it can fire. Attaching starts the orientation-flip listener and requests
 * insets, and detaching stops the listener again.
 */
package com.mitavik.mobile.uicomponents

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.net.Uri
import android.provider.Settings
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.MainThread
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.view.ViewCompat

import com.mitavik.mobile.uicomponents.internal.ui.KeepScreenOnSwitcher
import com.mitavik.mobile.uicomponents.internal.ui.Orientation180FlipListener
import com.mitavik.mobile.uicomponents.internal.ui.camera.CameraCompatBuilder
import com.mitavik.mobile.uicomponents.internal.ui.camera.FlashlightFeature
import com.mitavik.mobile.uicomponents.internal.ui.camera.view.AutoFitTextureView
import com.mitavik.mobile.uicomponents.internal.ui.permissions.ViewPermissionCheckerImpl
import com.mitavik.mobile.uicomponents.internal.ui.tryGetActivityFromViewContext
import com.mitavik.mobile.uicomponents.internal.ui.widget.capture.CameraSettingsWeakRef
import com.mitavik.mobile.uicomponents.internal.ui.widget.capture.CaptureViewContract
import com.mitavik.mobile.uicomponents.internal.ui.widget.capture.CaptureViewPresenter
import com.mitavik.mobile.uicomponents.internal.ui.widget.capture.XmlUISettings
import com.mitavik.mobile.uicomponents.internal.ui.widget.capture.loadXmlUISettings
import com.mitavik.mobile.uicomponents.internal.ui.widget.tip.TipTextView
import com.mitavik.mobile.uicomponents.internal.utils.DependencyChecker
import com.mitavik.mobile.uicomponents.internal.utils.SdkVersionUtils
import com.mitavik.mobile.uicomponents.scenario.CaptureScenario

import java.lang.ref.WeakReference

class CaptureView
@JvmOverloads
@Throws(ClassNotFoundException::class)
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    // Receives every user and lifecycle event from this view; the view itself holds no camera
    // logic.
    private val presenter: CaptureViewPresenter
    // Dialogs created by the contract are added here and stay until dismissAllDialogs dismisses
    // them and clears the list.
    private val dialogList = ArrayList<Dialog>()
    private val needPermissionTipView: View
    private val tipTextView: TipTextView
    // Wraps the presenter and is what the public cameraSettings getter returns, instead of the
    // presenter itself.
    private val weakCameraSettings: CameraSettingsWeakRef
    private val xmlUISettings: XmlUISettings
    // Non-null only between attach and detach, and only when an activity could be found from the
    // view context.
    private var orientation180FlipListener: Orientation180FlipListener? = null

    init {
        // Runs first, before any layout inflation or camera setup takes place.
        DependencyChecker.assertDependencies(false, false, false)
        // isForceDarkAllowed exists only from Android Q, so the version check keeps older devices
        // from touching it.
        if (SdkVersionUtils.hasAndroidQ()) {
            isForceDarkAllowed = false
        }
        // Passing this as the root attaches the inflated children directly to this view, so the
        // findViewById calls below can find them.
        inflate(context, R.layout.uic_capture_view_common_views, this)
        val cameraPreview = findViewById<AutoFitTextureView>(R.id.uic_camera_preview)
        cameraPreview.isOpaque = false
        // The builder is only configured here with the preview target; the presenter receives it
        // and decides when the camera runs.
        val cameraBuilder = CameraCompatBuilder.with(context).showPreviewOn(cameraPreview)

        // Loaded before the presenter because the presenter takes it, and it also supplies the
        // permission tip texts set below.
        xmlUISettings = loadXmlUISettings(context, attrs)
        // The contract receives this view but keeps it only through a WeakReference, so the
        // contract's reference alone does not keep the view reachable.
        presenter = CaptureViewPresenter(
            CaptureViewContractImpl(
                this
            ),
            KeepScreenOnSwitcher(
                this
            ),
            ViewPermissionCheckerImpl(this),
            cameraBuilder,
            FlashlightFeature(
                context
            ),
            xmlUISettings
        )
        // Built after the presenter exists, because it wraps it.
        weakCameraSettings = CameraSettingsWeakRef(presenter)

        cameraPreview.setPositionListener { position ->
            presenter.onCameraPositionChanged(position)
        }
        needPermissionTipView = findViewById(R.id.uic_need_permissions_tip_view)
        needPermissionTipView.setOnClickListener {
            presenter.onPermissionTipClick()
        }
        tipTextView = findViewById(R.id.uic_tip_text_view)
        // Installed only after the presenter is assigned, since the touch handler calls it.
        setCameraPreviewClickListener(cameraPreview)

        val needPermissionTipTitle = findViewById<TextView>(R.id.uic_need_permission_tip_title)
        needPermissionTipTitle.text = xmlUISettings.camera.needPermissionTipTitle

        val needPermissionTipMessage = findViewById<TextView>(R.id.uic_need_permission_tip_message)
        needPermissionTipMessage.text = xmlUISettings.camera.needPermissionTipMessage

        // The view must be focusable and focused for the key listener below to receive the back
        // key.
        isFocusableInTouchMode = true
        requestFocus()
        setOnKeyListener(object : OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                // Because && short-circuits, the presenter is asked only for an ACTION_UP of BACK.
                // A BACK ACTION_DOWN returns false and is not consumed, and an ACTION_UP is
                // consumed only when onBackPressed returns true.
                return event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && presenter.onBackPressed()
            }
        })
    }

    // The touch listener never calls performClick, which is the lint check being suppressed.
    @SuppressLint("ClickableViewAccessibility")
    private fun setCameraPreviewClickListener(cameraPreview: AutoFitTextureView) {
        cameraPreview.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // toInt truncates toward zero, so a touch at x = 12.7, y = 40.2 reaches the
                    // presenter as (12.0, 40.0).
                    presenter.onPreviewClick(PointF(event.x.toInt().toFloat(), event.y.toInt().toFloat()))
                }
            }
            // Returning true for every action consumes the whole gesture, so only ACTION_DOWN
            // reaches the presenter and the rest of the gesture ends here.
            true
        }
    }

    /**
     * Provides access to camera settings, allows changing current settings.
     */
    @get:MainThread
    val cameraSettings: CameraSettings
        get() = weakCameraSettings

    // Read from the presenter again on each access, not cached in this view.
    @get:MainThread
    val extendedSettings: ExtendedSettings
        get() = presenter.getExtendedSettings()

    // JvmName makes Java callers see getUISettings rather than the default getter name.
    @get:MainThread
    @get:JvmName("getUISettings")
    val uiSettings: UISettings
        get() = presenter.getUISettings()

    // super is not called, so the view's default inset handling is skipped. The insets go only to
    // the presenter and come back unchanged.
    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        presenter.onApplyWindowInsets(insets)
        return insets
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // When no activity is found, no orientation listener is created, and flips are not
        // reported.
        val activity = tryGetActivityFromViewContext(context)
        if (activity != null) {
            orientation180FlipListener = Orientation180FlipListener(activity) {
                presenter.onOrientation180Flip()
            }
            // The property was assigned non-null just above, which is what the !! relies on.
            orientation180FlipListener!!.enable()
        }
        // Requests a fresh inset pass so onApplyWindowInsets runs once the view is attached.
        ViewCompat.requestApplyInsets(this)
    }

    override fun onDetachedFromWindow() {
        // Disabled before super and then cleared, so a later attach creates and enables a new
        // listener.
        orientation180FlipListener?.disable()
        orientation180FlipListener = null
        super.onDetachedFromWindow()
    }

    @MainThread
    fun setCaptureScenario(scenario: CaptureScenario?) {
        // Null is passed to the presenter unchanged.
        presenter.onSetCaptureScenario(scenario)
    }

    /**
     * The tip that is shown for a given time.
     */
    @MainThread
    fun showInfoTip(tip: String, duration: Long) {
        presenter.onShowInfoTip(tip, duration)
    }

    @MainThread
    fun startCamera() {
        presenter.onStartCamera()
    }

    @MainThread
    fun stopCamera() {
        presenter.onStopCamera()
    }

    /**
     * @see CaptureView.extendedSettings
     */
    interface ExtendedSettings {
        @MainThread
        fun setAdditionalPermissions(permissions: Array<String>)

        @MainThread
        fun setRequestPermissionsResultCallback(callback: ActivityCompat.OnRequestPermissionsResultCallback)
    }

    /**
     * @see CaptureView.cameraSettings
     */
    interface CameraSettings {
        /**
         * Each pair is width by height in a 16:9 ratio, for example 1920 / 1080 = 1280 / 720 = 16
         * / 9. The fields are internal, so only this module reads the pixel sizes.
         */
        enum class Resolution(internal val width: Int, internal val height: Int) {
            UHD_4K(3840, 2160),
            FULL_HD(1920, 1080),
            HD(1280, 720)
        }

        @get:MainThread
        @set:MainThread
        var isFlashlightEnabled: Boolean

        @get:MainThread
        @set:MainThread
        var resolution: Resolution

        @MainThread
        fun hasFlashlight(): Boolean
    }

    interface UISettings {
        @get:MainThread
        @set:MainThread
        var isCaptureButtonVisible: Boolean

        @get:MainThread
        @set:MainThread
        var isAutoCaptureButtonVisible: Boolean

        @get:MainThread
        @set:MainThread
        var isFlashlightButtonVisible: Boolean

        @get:MainThread
        @set:MainThread
        var isCancelButtonVisible: Boolean

        @get:MainThread
        @set:MainThread
        var isGalleryButtonVisible: Boolean

        @Deprecated("Theme customization is no longer supported")
        @get:MainThread
        @set:MainThread
        var theme: Theme

        /**
         * Both themes share the checked-button and capture-button colors and differ in the other
         * five color resources.
         */
        @Deprecated("Theme customization is no longer supported")
        enum class Theme(
            @field:ColorRes @param:ColorRes internal val iconBackgroundColorRes: Int,
            @field:ColorRes @param:ColorRes internal val textBackgroundColorRes: Int,
            @field:ColorRes @param:ColorRes internal val iconAndTextColorRes: Int,
            @field:ColorRes @param:ColorRes internal val captureViewColorRes: Int,
            @field:ColorRes @param:ColorRes internal val checkedButtonColorRes: Int,
            @field:ColorRes @param:ColorRes internal val captureButtonColorRes: Int,
            @field:ColorRes @param:ColorRes internal val multiPageEditorButtonColorRes: Int
        ) {
            /**
             * The first four colors are passed by position and the last three by name.
             */
            LIGHT(
                R.color.uic_light_icon_background,
                R.color.uic_light_text_background,
                R.color.uic_light_icon_and_text,
                R.color.uic_light_capture_view,
                checkedButtonColorRes = R.color.uic_checked_button,
                captureButtonColorRes = R.color.uic_capture_button_color,
                multiPageEditorButtonColorRes = R.color.uic_light_multi_page_editor_button
            ),
            DARK(
                R.color.uic_dark_icon_background,
                R.color.uic_dark_text_background,
                R.color.uic_dark_icon_and_text,
                R.color.uic_dark_capture_view,
                checkedButtonColorRes = R.color.uic_checked_button,
                captureButtonColorRes = R.color.uic_capture_button_color,
                multiPageEditorButtonColorRes = R.color.uic_dark_multi_page_editor_button
            )
        }

        /**
         * Color resource used to tint the UI, or null.
         */
        @get:MainThread
        @set:MainThread
        @setparam:ColorRes
        var customColor: Int?
    }

    // Each method reads the weak reference first. If the view has been collected, check throws
    // IllegalStateException with the given message before any work is done.
    class CaptureViewContractImpl(captureView: CaptureView) : CaptureViewContract {
        private val view: WeakReference<CaptureView> = WeakReference(captureView)

        /**
         * Returns the live view itself, so callers get a strong reference for as long as they hold
         * the result.
         */
        override val rootLayout: CaptureView
            get() {
                val unwrapped = view.get()
                check(unwrapped != null) { "Scenario has been disposed" }
                return unwrapped
            }

        override fun showTemporaryTip(text: String, duration: Long) {
            val unwrapped = view.get()
            check(unwrapped != null) { "Scenario has been disposed" }
            unwrapped.tipTextView.showTemporaryText(text, duration)
        }

        override fun showCameraNeedPermission() {
            val unwrapped = view.get()
            check(unwrapped != null) { "Scenario has been disposed" }
            unwrapped.needPermissionTipView.visibility = VISIBLE
        }

        override fun hideCameraNeedPermission() {
            val unwrapped = view.get()
            check(unwrapped != null) { "Scenario has been disposed" }
            unwrapped.needPermissionTipView.visibility = GONE
        }

        /**
         * The positive button asks the presenter to request permission again, and the negative
         * button only closes the dialog.
         */
        override fun showPermissionRationaleDialog() {
            val unwrapped = view.get()
            check(unwrapped != null) { "Scenario has been disposed" }
            val builder = AlertDialog.Builder(unwrapped.context)
            val dialog = builder
                .setTitle(unwrapped.xmlUISettings.camera.dialogPermissionRationaleTitle)
                .setMessage(unwrapped.xmlUISettings.camera.dialogPermissionRationaleMessage)
                .setPositiveButton(unwrapped.xmlUISettings.camera.dialogPermissionRationalePositiveButton
                ) { _, _ -> unwrapped.presenter.onPermissionRequestedClick() }
                .setNegativeButton(unwrapped.xmlUISettings.camera.dialogPermissionRationaleNegativeButton
                ) { _, _ -> }
                .create()
            // The dialog is recorded before show so that dismissAllDialogs can close it even while
            // it is still showing.
            unwrapped.dialogList.add(dialog)
            dialog.show()
        }

        override fun showGrantPermissionInSettingsDialog() {
            val unwrapped = view.get()
            check(unwrapped != null) { "Scenario has been disposed" }
            val builder = AlertDialog.Builder(unwrapped.context)
            val dialog = builder
                .setTitle(unwrapped.xmlUISettings.camera.dialogPermissionSettingsTitle)
                .setMessage(unwrapped.xmlUISettings.camera.dialogPermissionSettingsMessage)
                .setPositiveButton(unwrapped.xmlUISettings.camera.dialogPermissionSettingsPositiveButton
                ) { _, _ -> unwrapped.presenter.onOpenPermissionSettingsClick() }
                .setNegativeButton(unwrapped.xmlUISettings.camera.dialogPermissionSettingsNegativeButton
                ) { _, _ -> }
                .create()
            unwrapped.dialogList.add(dialog)
            dialog.show()
        }

        override fun openPermissionSettings() {
            val unwrapped = view.get()
            check(unwrapped != null) { "Scenario has been disposed" }
            // For a package named com.example.app the data URI is package:com.example.app, which
            // points the settings screen at this app.
            val uri = Uri.parse("package:" + unwrapped.context.packageName)
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(uri)
            unwrapped.context.startActivity(intent)
        }

        override fun showCameraInitializing() {
            val unwrapped = view.get()
            check(unwrapped != null) { "Scenario has been disposed" }
        }

        override fun showCameraError() {
            val unwrapped = view.get()
            check(unwrapped != null) { "Scenario has been disposed" }
        }

        override fun dismissAllDialogs() {
            val unwrapped = view.get()
            check(unwrapped != null) { "Scenario has been disposed" }
            // Dismisses every tracked dialog and then clears the list.
            for (dialog in unwrapped.dialogList) {
                dialog.dismiss()
            }
            // The list is cleared once, after the loop, so it is not modified while being
            // iterated.
            unwrapped.dialogList.clear()
        }
    }
}
