/*
 * Wires the multi-page camera controls to callbacks supplied by the owner, and restyles them
 * whenever the UI settings change. initialize must run first: it stores the dependencies, finds
 * the views (inflating the multipage layout if needed), sets click handlers and applies the
 * current settings. onScreenVisible and onScreenOverlapped attach and detach the presenter as back
 * handler and settings listener. release clears handlers, hides the controls and drops every
 * reference. The back press and the cancel button share one rule: a Free session limit cancels
 * capture, and any other limit opens the page viewer.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.multipage

import android.graphics.Bitmap
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

import com.mitavik.mobile.uicomponents.R
import com.mitavik.mobile.uicomponents.internal.scenario.BaseCaptureScenario
import com.mitavik.mobile.uicomponents.internal.ui.applyWindowInsetsToFrameLayoutChild
import com.mitavik.mobile.uicomponents.internal.ui.setInvisible
import com.mitavik.mobile.uicomponents.internal.ui.setVisible
import com.mitavik.mobile.uicomponents.internal.ui.navigation.BackHandler
import com.mitavik.mobile.uicomponents.internal.ui.widget.CameraCheckableButton
import com.mitavik.mobile.uicomponents.internal.ui.widget.CameraControlButton
import com.mitavik.mobile.uicomponents.internal.ui.widget.CameraControlTextButton
import com.mitavik.mobile.uicomponents.internal.ui.widget.capture.UISettings
import com.mitavik.mobile.uicomponents.internal.ui.widget.tip.TipTextView
import com.mitavik.mobile.uicomponents.scenario.MultiPageImageCaptureScenario

internal class MultiPageViewPresenter(
    private val modeHolder: CaptureModeHolder,
    private val openPageViewer: () -> Unit,
    private val cancelCapture: () -> Unit,
    private var isAutoCaptureEnabled: Boolean,
    private val setAutoCaptureEnabled: (Boolean) -> Unit
) : UISettings.Listener, BackHandler {

    /**
     * Null before initialize and after release; every read of it is null-guarded, so calls made in
     * those states skip the work that needs it.
     */
    private var dependencies: BaseCaptureScenario.Dependencies? = null

    private var flashlightButton: CameraCheckableButton? = null
    private var tipTextView: TipTextView? = null
    /**
     * Looked up with ?. in initialize, so this and the cancel and page viewer buttons stay null
     * when the layout has no such id.
     */
    private var autoCaptureButton: CameraCheckableButton? = null
    private var cancelButton: CameraControlButton? = null

    private var pageViewerButton: CameraControlTextButton? = null
    private var progressView: ProgressBar? = null

    /**
     * Always returns true, so the back press is consumed in both branches.
     */
    override fun backHandled(): Boolean {
        if (modeHolder.mode.sessionLimit == SessionLimit.Free) {
            cancelCapture()
        } else {
            openPageViewer()
        }

        return true
    }

    fun initialize(dependencies: BaseCaptureScenario.Dependencies) {
        this.dependencies = dependencies

        val cameraScreenView = dependencies.rootLayout

        // This lookup is not null-checked and the cast requires a FrameLayout parent, so the root
        // layout must hold this view inside a FrameLayout.
        flashlightButton = cameraScreenView.findViewById<CameraCheckableButton>(R.id.uic_image_capture_flashlight).apply {
            // Pin the flashlight button to the top end corner.
            val layoutParams = layoutParams as FrameLayout.LayoutParams
            layoutParams.gravity = Gravity.TOP or Gravity.END
        }

        tipTextView = cameraScreenView.findViewById(R.id.uic_tip_text_view)

        // The auto-capture button acts as a marker: the multipage controls are inflated into the
        // scenario container only when it is absent, so a second initialize on the same root adds
        // no duplicate views.
        if (cameraScreenView.findViewById<View>(R.id.uic_image_capture_auto_capture) == null) {
            val cameraScreenLayout: FrameLayout = cameraScreenView.findViewById(R.id.uic_scenario_container)
            View.inflate(cameraScreenView.context, R.layout.uic_scenario_multipage_image_capture, cameraScreenLayout)
        }

        // The click only requests the opposite of the stored flag; the flag changes in
        // updateAutoCaptureButtonState. If the owner never calls that, repeated taps keep
        // requesting the same value.
        autoCaptureButton = cameraScreenView.findViewById<CameraCheckableButton>(R.id.uic_image_capture_auto_capture)?.apply {
            showEnabled(isAutoCaptureEnabled)

            setOnClickListener {
                setAutoCaptureEnabled(!isAutoCaptureEnabled)
            }
        }

        cancelButton = cameraScreenView.findViewById<CameraControlButton>(R.id.uic_image_capture_cancel)?.apply {
            setOnClickListener {
                if (modeHolder.mode.sessionLimit == SessionLimit.Free) {
                    cancelCapture()
                } else {
                    openPageViewer()
                }
            }
        }

        pageViewerButton = cameraScreenView.findViewById<CameraControlTextButton>(R.id.uic_image_capture_page_viewer)?.apply {
            setOnClickListener {
                openPageViewer()
            }
        }

        progressView = cameraScreenView.findViewById(R.id.uic_multipage_preview_progress_bar)

        // Applied once here; later changes reach onChange only while the presenter is registered
        // as listener in onScreenVisible.
        updateViewsSettings(dependencies.uiSettings)
    }

    override fun onChange(uiSettings: UISettings) = updateViewsSettings(uiSettings)

    /**
     * Leaves the tip unchanged when the settings are null or give no tip for this page index.
     */
    fun onManualCaptureEnabled(uiSettings: MultiPageImageCaptureScenario.UISettings?, pageIndex: Int) {
        val tip = uiSettings?.getString(MultiPageImageCaptureScenario.ResourceType.MANUAL_CAPTURE_TIP, pageIndex) ?: return
        tipTextView?.showPermanentText(tip, false)
    }

    /**
     * Undoes exactly what onScreenVisible sets, so the two must be called in pairs.
     */
    fun onScreenOverlapped() {
        dependencies?.apply {
            backListener.remove(this@MultiPageViewPresenter)
            uiSettings.listener = null
        }
    }

    fun onScreenVisible() {
        dependencies?.apply {
            backListener.set(this@MultiPageViewPresenter)
            uiSettings.listener = this@MultiPageViewPresenter
        }
    }

    /**
     * Handlers are removed and controls hidden before their references are dropped, because
     * afterwards nothing here can reach them; the flashlight and tip views are only dereferenced.
     */
    fun release() {
        flashlightButton = null
        tipTextView = null

        autoCaptureButton?.apply {
            setOnClickListener(null)
            setVisible(false)
        }
        autoCaptureButton = null

        pageViewerButton?.apply {
            setOnClickListener(null)
            setVisible(false)
        }
        pageViewerButton = null

        cancelButton?.apply {
            setOnClickListener(null)
            setVisible(false)
        }
        cancelButton = null

        progressView?.setVisible(false)
        progressView = null

        dependencies = null
    }

    /**
     * The page viewer button is the animation target, so the call is skipped when it or the root
     * layout is missing.
     */
    fun showPreviewAnimation(bitmap: Bitmap) {
        val cameraScreenView = dependencies?.rootLayout ?: return
        val pageViewerButton = pageViewerButton ?: return
        PreviewAnimation.startAnimation(cameraScreenView.context, cameraScreenView, pageViewerButton, bitmap)
    }

    /**
     * Showing progress clears the page viewer text; hiding it leaves the button as it is until the
     * next updatePageViewerState.
     */
    fun showProgressView(shouldShowProgress: Boolean) {
        progressView?.setVisible(shouldShowProgress)
        if (shouldShowProgress) {
            pageViewerButton?.run {
                text = ""
                setInvisible(false)
            }
        }
    }

    /**
     * Keeps the stored flag in step so the next click requests the opposite value.
     */
    fun updateAutoCaptureButtonState(enabled: Boolean) {
        isAutoCaptureEnabled = enabled
        autoCaptureButton?.showEnabled(enabled)
    }

    /**
     * With a Fixed capture limit the text is formatted with pageCount and the limit's pageCount;
     * otherwise a plural resource is chosen by pageCount. For example, 0 pages in an unordered
     * mode sets no text and hides the button, while 0 pages in an ordered mode sets the text.
     */
    fun updatePageViewerState(pageCount: Int) {
        val context = dependencies?.context ?: return
        val xmlUISettings = dependencies?.uiSettings?.xmlUISettings ?: return

        pageViewerButton?.run {
            val makeVisible = if (pageCount <= 0 && !modeHolder.mode.ordered) {
                false
            } else {
                val captureLimitValue = modeHolder.mode.captureLimit
                this.text = if (captureLimitValue is CaptureLimit.Fixed) {
                    context.getString(
                        xmlUISettings.multiPageImage.cameraNumberOfCapturedPagesFixedCount, pageCount, captureLimitValue.pageCount)
                } else {
                    context.resources.getQuantityString(
                        xmlUISettings.multiPageImage.cameraNumberOfCapturedPages, pageCount, pageCount)
                }
                true
            }
            // setInvisible gets false only when the session limit is Free and makeVisible is true;
            // with any other limit, even 3 pages give true, though the text was still updated.
            setInvisible(!if (modeHolder.mode.sessionLimit == SessionLimit.Free) {
                makeVisible
            } else {
                false
            })
        }
    }

    /**
     * The Rect carries only right (end) and bottom margins, so the insets adjust those sides;
     * nothing happens until window insets are known.
     */
    private fun applyWindowInsetsToPagePreview(view: View) {
        dependencies?.uiSettings?.windowInsets?.let { windowInsets ->
            val bottomMargin = view.resources.getDimensionPixelOffset(R.dimen.uic_page_preview_margin_bottom)
            val endMargin = view.resources.getDimensionPixelOffset(R.dimen.uic_page_preview_margin_end)
            val dstRect = Rect(0, 0, endMargin, bottomMargin)
            view.applyWindowInsetsToFrameLayoutChild(dstRect, windowInsets)
        }
    }

    /**
     * Runs from initialize and onChange. Each control's Rect sets margins on its own sides: the
     * flashlight on top and right, auto-capture on left and top, and cancel on left and bottom.
     */
    private fun updateViewsSettings(settings: UISettings) {
        val theme = settings.theme

        // return@let leaves only this block when dependencies are null; the rest of the method
        // still runs.
        settings.windowInsets?.let { windowInsets ->
            val flashlightMargin = dependencies?.context?.resources?.getDimensionPixelOffset(R.dimen.uic_checkable_button_flashlight_margin)
                    ?: return@let
            flashlightButton?.let {
                val dstRect = Rect(0, flashlightMargin, flashlightMargin, 0)
                it.applyWindowInsetsToFrameLayoutChild(dstRect, windowInsets)
            }
        }

        autoCaptureButton?.apply {
            setVisible(settings.isAutoCaptureButtonVisible)
            setColor(theme.iconBackgroundColorRes)
            setCheckedColor(theme.checkedButtonColorRes)
            setImageResWithTint(R.drawable.uic_mpic_auto_capture, theme.iconAndTextColorRes)
            settings.windowInsets?.let { windowInsets ->
                val autoCaptureMargin = resources.getDimensionPixelOffset(R.dimen.uic_checkable_button_auto_capture_margin)
                val dstRect = Rect(autoCaptureMargin, autoCaptureMargin, 0, 0)
                applyWindowInsetsToFrameLayoutChild(dstRect, windowInsets)
            }
        }

        cancelButton?.apply {
            setVisible(settings.isCancelButtonVisible)
            setColor(theme.iconBackgroundColorRes)
            setImageResWithTint(R.drawable.uic_mpic_cancel, theme.iconAndTextColorRes)
            dependencies?.uiSettings?.windowInsets?.let { windowInsets ->
                val cancelButtonMargin = resources.getDimensionPixelOffset(R.dimen.uic_control_button_cancel_margin)
                val dstRect = Rect(cancelButtonMargin, 0, 0, cancelButtonMargin)
                applyWindowInsetsToFrameLayoutChild(dstRect, windowInsets)
            }
        }

        pageViewerButton?.apply {
            setColor(theme.multiPageEditorButtonColorRes)
            // The text colour and icon tint come from a fixed colour resource, not from the theme
            // as for the other controls.
            setImageResWithTint(R.drawable.uic_mpic_chevron_right, R.color.uic_multi_page_editor_text_color)
            setTextColor(R.color.uic_multi_page_editor_text_color)
            applyWindowInsetsToPagePreview(this)
        }

        progressView?.let {
            applyWindowInsetsToPagePreview(it)
        }
    }
}
