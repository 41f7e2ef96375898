/*
 * Drives the on-screen part of an image capture scenario. It binds views from the scenario's root
 * layout and wires the capture, flashlight and gallery buttons to the constructor callbacks. It
 * also turns document boundary events into overlay drawings and tip texts. initialize() must run
 * first: it stores the dependencies, registers this presenter as the UI settings listener so that
 * onChange re-applies theme, visibility and window insets, and delivers any gallery image that was
 * queued while uninitialized. release() detaches click listeners, hides the views and drops every
 * reference, after which the XML tip fallbacks throw until initialize() runs again.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.image

import android.content.res.ColorStateList
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.mitavik.mobile.uicomponents.R
import com.mitavik.mobile.uicomponents.internal.scenario.BaseCaptureScenario
import com.mitavik.mobile.uicomponents.internal.ui.applyWindowInsetsToFrameLayoutChild
import com.mitavik.mobile.uicomponents.internal.ui.isVisible
import com.mitavik.mobile.uicomponents.internal.ui.setEnabledState
import com.mitavik.mobile.uicomponents.internal.ui.gallery.SystemGalleryOpener
import com.mitavik.mobile.uicomponents.internal.ui.navigation.ScreenNavigator
import com.mitavik.mobile.uicomponents.internal.ui.widget.CameraCheckableButton
import com.mitavik.mobile.uicomponents.internal.ui.widget.CameraControlButton
import com.mitavik.mobile.uicomponents.internal.ui.widget.boundary.Boundary
import com.mitavik.mobile.uicomponents.internal.ui.widget.boundary.BoundaryData
import com.mitavik.mobile.uicomponents.internal.ui.widget.boundary.BoundaryView
import com.mitavik.mobile.uicomponents.internal.ui.widget.boundary.BoundaryViewSettings
import com.mitavik.mobile.uicomponents.internal.ui.widget.capture.UISettings
import com.mitavik.mobile.uicomponents.internal.ui.widget.capture.XmlUISettings
import com.mitavik.mobile.uicomponents.internal.ui.widget.tip.TipTextView
import com.mitavik.mobile.uicomponents.internal.utils.toPoint
import com.mitavik.mobile.uicomponents.internal.utils.toSize

/**
 * onPickImageFromGalleryClicked acts as a gate: when it returns false, a gallery click changes
 * nothing, and the flashlight stays as it was.
 */
internal class ImageCaptureViewPresenter(
    private val onManualCapture: () -> Unit,
    private val onPickImageFromGalleryClicked: () -> Boolean,
    private val onImageFromGalleryPicked: (uri: Uri) -> Unit
) : UISettings.Listener {

    /**
     * Stored so that updateViewsSettings re-applies the last enabled state to the capture and
     * gallery buttons whenever settings change.
     */
    private var isManualCaptureEnabled = true

    private var tipTextView: TipTextView? = null
    private var boundaryView: BoundaryView? = null

    private var captureButton: ImageView? = null
    private var flashlightButton: CameraCheckableButton? = null
    private var galleryButton: CameraControlButton? = null

    private var systemGalleryOpener: SystemGalleryOpener? = null
    /**
     * Throws IllegalStateException while dependencies is null. Because callers read it only on the
     * right of an Elvis, it is evaluated only when the matching tipSettings text is null.
     */
    @Suppress("UnsafeCast")
    private val xmlUISettings: XmlUISettings
        get() = dependencies?.uiSettings?.xmlUISettings ?: error("UI settings is not set")

    private var dependencies: BaseCaptureScenario.Dependencies? = null
    private var tipSettings: ImageCaptureTipSettings? = null
    // Image picked while not initialized; delivered on the next initialize()
    private var pendingGalleryUri: Uri? = null

    /**
     * Sets up the presenter in order: it keeps the dependencies, registers the settings listener,
     * binds the views, applies the settings, and finally hands over any queued gallery image.
     */
    fun initialize(dependencies: BaseCaptureScenario.Dependencies) {
        with(dependencies) {
            this@ImageCaptureViewPresenter.dependencies = this
            uiSettings.listener = this@ImageCaptureViewPresenter
            rootLayout.run {
                tipTextView = findViewById(R.id.uic_tip_text_view)

                // The scenario layout is inflated only when the boundary view is missing, so a
                // second initialize() on the same root reuses the existing views instead of adding
                // a copy.
                if (findViewById<View>(R.id.uic_image_capture_boundary_view) == null) {
                    val container = findViewById<FrameLayout>(R.id.uic_scenario_container)
                    View.inflate(context, R.layout.uic_scenario_image_capture, container)
                }
                boundaryView = findViewById<BoundaryView>(
                    R.id.uic_image_capture_boundary_view
                )?.apply {
                    // The view is made visible but cleared, so nothing is drawn until the first
                    // boundary event.
                    isVisible = true
                    hideAll()
                }
                captureButton = findViewById<ImageView>(
                    R.id.uic_ic_capture_button
                )?.also { it.setOnClickListener { onManualCapture() } }
                flashlightButton = findViewById<CameraCheckableButton>(
                    R.id.uic_image_capture_flashlight
                )?.apply {
                    showEnabled(cameraSettings.isFlashlightEnabled)
                    setOnClickListener {
                        // The toggle reads the camera setting rather than the button state, so the
                        // button follows the camera even if the setting was changed elsewhere.
                        val isEnabled = !cameraSettings.isFlashlightEnabled
                        cameraSettings.isFlashlightEnabled = isEnabled
                        flashlightButton?.showEnabled(isEnabled)
                    }
                }
                // A new opener is created on each initialize() and replaces the one from the
                // previous run.
                createSystemGalleryOpener(dependencies)
                galleryButton = findViewById<CameraControlButton>(R.id.uic_image_capture_gallery)?.apply {
                    setOnClickListener {
                        if (onPickImageFromGalleryClicked()) {
                            // The flashlight is switched off and the button updated before the
                            // gallery opens, so the torch does not stay lit while the gallery is
                            // shown.
                            cameraSettings.isFlashlightEnabled = false
                            flashlightButton?.showEnabled(false)
                            systemGalleryOpener?.openGalleryForImage()
                        }
                    }
                }
            }
            // Applies the current settings once; later changes arrive through onChange.
            updateViewsSettings(uiSettings)
            pendingGalleryUri?.let {
                // The field is cleared before the callback runs, so a queued uri is delivered only
                // once.
                pendingGalleryUri = null
                onImageFromGalleryPicked(it)
            }
        }
    }

    /**
     * The result callback checks this.dependencies when the result arrives, not when the opener is
     * created. If the result arrives after release(), the uri is stored in pendingGalleryUri and
     * delivered by the next initialize().
     */
    private fun createSystemGalleryOpener(dependencies: BaseCaptureScenario.Dependencies) {
        val navigator: ScreenNavigator = dependencies.screenNavigator
        systemGalleryOpener = SystemGalleryOpener(
            navigator.fragmentManager,
            { imageUri ->
                if (this.dependencies != null) {
                    onImageFromGalleryPicked(imageUri)
                } else {
                    pendingGalleryUri = imageUri
                }
            },
            {}
        )
    }

    override fun onChange(uiSettings: UISettings) {
        updateViewsSettings(uiSettings)
    }

    /**
     * Works like the gallery button's click handler but can be called from outside. It throws
     * IllegalStateException when called before initialize() or after release().
     */
    fun onPickImageFromGallery() {
        with(checkNotNull(dependencies?.cameraSettings) { "Camera settings is null" }) {
            if (onPickImageFromGalleryClicked()) {
                isFlashlightEnabled = false
                flashlightButton?.showEnabled(false)
                systemGalleryOpener?.openGalleryForImage()
            }
        }
    }

    /**
     * For an acceptable condition, documentBoundary must hold at least four points; its points are
     * passed to Boundary in the order 1, 2, 0, 3. When the camera position is unknown, the
     * texture's top-left falls back to Point(), which is (0, 0).
     */
    fun onImageBoundaryFoundEvent(event: DocumentBoundaryFound) {
        if (event.isAcceptableCondition) {
            event.documentBoundaryData?.let {
                boundaryView?.showBoundary(
                    BoundaryData(
                        boundary = Boundary(
                            it.documentBoundary[1].toPoint(),
                            it.documentBoundary[2].toPoint(),
                            it.documentBoundary[0].toPoint(),
                            it.documentBoundary[3].toPoint()
                        ),
                        size = it.size.toSize(),
                        textureViewTopLeftPosition = dependencies?.uiSettings
                            ?.cameraPosition?.textureViewTopLeftPosition ?: Point()
                    )
                )
            }
            tipTextView?.showPermanentText(
                text = tipSettings?.acceptableConditionTip ?: xmlUISettings.image.dontMoveTip,
                isProgressBarVisible = false
            )
        } else {
            // For a condition that is not acceptable, only the corner hint and a move-closer tip
            // are shown; the last drawn boundary is not redrawn.
            boundaryView?.showCornersTip()
            tipTextView?.let { tipView ->
                val moveCloserTip = xmlUISettings.image.moveCloserTip
                tipView.showPermanentText(
                    text = tipSettings?.notAcceptableConditionTip ?: moveCloserTip,
                    isProgressBarVisible = false
                )
            }
        }
    }

    fun onImageBoundaryNotFoundEvent() {
        // With no boundary found, the overlay is cleared and the tip shows a progress bar to
        // signal that the search goes on.
        boundaryView?.hideAll()
        tipTextView?.showPermanentText(
            text = tipSettings?.autoCaptureStartedTip ?: xmlUISettings.image.lookingForDocumentTip,
            isProgressBarVisible = true
        )
    }

    fun onScenarioStarted() {
        // Shows the same text as onImageBoundaryNotFoundEvent, with the progress bar visible.
        tipTextView?.showPermanentText(
            tipSettings?.autoCaptureStartedTip ?: xmlUISettings.image.lookingForDocumentTip, true
        )
    }

    fun onStop() {
        boundaryView?.hideAll()
        tipTextView?.hideAllText()
    }

    /**
     * The settings listener is cleared before dependencies is nulled, so onChange cannot reach a
     * released presenter. The queued pendingGalleryUri is kept.
     */
    fun release() {
        galleryButton?.apply {
            setOnClickListener(null)
            isVisible = false
        }
        galleryButton = null
        systemGalleryOpener = null
        flashlightButton?.apply {
            setOnClickListener(null)
            isVisible = false
        }
        flashlightButton = null
        captureButton?.apply {
            setOnClickListener(null)
            isVisible = false
        }
        captureButton = null
        boundaryView?.apply {
            isVisible = false
            stopAnimation()
        }
        boundaryView = null
        tipTextView?.apply {
            hideAllText()
        }
        tipTextView = null
        dependencies?.also {
            it.uiSettings.listener = null
        }
        dependencies = null
    }

    /**
     * Also stored for updateViewsSettings, which would otherwise reset the buttons to the last
     * stored value on the next settings change.
     */
    fun setManualCaptureEnabled(isEnabled: Boolean) {
        isManualCaptureEnabled = isEnabled
        galleryButton?.setEnabledState(isEnabled)
        captureButton?.setEnabledState(isEnabled)
    }

    /**
     * Takes effect from the next event only; passing null restores the XML tip texts.
     */
    fun setTipSettings(tipSettings: ImageCaptureTipSettings?) {
        this.tipSettings = tipSettings
    }

    @Suppress("LongMethod")
    private fun updateViewsSettings(settings: UISettings) {
        with(settings.theme) {
            boundaryView?.updateSettings(BoundaryViewSettings(
                captureColor = captureViewColorRes,
                windowInsets = settings.windowInsets)
            )
            captureButton?.apply {
                // When set, settings.customColor replaces captureButtonColorRes and is resolved
                // through ContextCompat.getColor in the same way.
                val customColor = settings.customColor?.toInt() ?: captureButtonColorRes
                isVisible = settings.isCaptureButtonVisible
                setEnabledState(isManualCaptureEnabled)
                imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(context, customColor)
                )
                // Window insets are applied only when known; the capture button then gets a bottom
                // margin taken from uic_capture_button_margin.
                settings.windowInsets?.let { insets ->
                    applyWindowInsetsToFrameLayoutChild(
                        marginRect = Rect(0, 0, 0,
                            resources.getDimensionPixelOffset(R.dimen.uic_capture_button_margin)),
                        windowInsets = insets
                    )
                }
            }

            flashlightButton?.apply {
                setColor(iconBackgroundColorRes)
                setCheckedColor(checkedButtonColorRes)
                setImageResWithTint(R.drawable.uic_ic_flashlight, iconAndTextColorRes)
                // The button is shown only when the camera reports a flashlight and the settings
                // allow the button. This throws when dependencies is null.
                isVisible = checkNotNull(dependencies?.cameraSettings) { "Camera settings is null" }.hasFlashlight()
                        && settings.isFlashlightButtonVisible

                // Used as a top margin below the inset area.
                val verticalPadding = context.resources.getDimensionPixelOffset(R.dimen.uic_checkable_button_flashlight_margin)
                settings.windowInsets?.let { insets ->
                    applyWindowInsetsToFrameLayoutChild(
                        marginRect = Rect(0, verticalPadding, 0, 0),
                        windowInsets = insets
                    )
                }
            }

            galleryButton?.apply {
                isVisible = settings.isGalleryButtonVisible
                setEnabledState(isManualCaptureEnabled)
                setColor(iconBackgroundColorRes)
                setImageResWithTint(R.drawable.uic_ic_gallery, iconAndTextColorRes)

                settings.windowInsets?.let { insets ->
                    val bottomAndRightMargin = resources.getDimensionPixelOffset(R.dimen.uic_control_button_gallery_margin)
                    applyWindowInsetsToFrameLayoutChild(
                        marginRect = Rect(0, 0, bottomAndRightMargin, bottomAndRightMargin),
                        windowInsets = insets
                    )
                }
            }

            tipTextView?.apply {
                setColor(textBackgroundColorRes)
                // One resolved color is shared by the text and the progress indicator.
                val iconAndTextColor = ContextCompat.getColor(context, iconAndTextColorRes)
                setTextColor(iconAndTextColor)
                setProgressColor(iconAndTextColor)
            }
        }
    }
}
