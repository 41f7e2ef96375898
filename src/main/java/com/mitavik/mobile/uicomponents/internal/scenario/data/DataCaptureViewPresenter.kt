/*
 * Drives the overlay views of a data-capture screen: it inflates and wires them, reflects capture
 * progress and lock state on them, and turns taps into the constructor callbacks. The order of
 * calls is initialize first, which stores the dependencies and finds every view, then
 * onScreenVisible, which subscribes to settings changes so onChange can re-apply insets and
 * visibility. While capture runs, the owner calls onStartCalled, showProgress, onStopCalled,
 * onDataCaptured and showResultMessage to switch the button state, tips and animations. Finally
 * release unhooks and forgets the views. Plain fields such as captureButtonState and
 * isFlashlightActivated outlive release, so the next initialize can restore them.
 */
package com.mitavik.mobile.uicomponents.internal.scenario.data

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.view.WindowInsets
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.MainThread
import androidx.core.content.ContextCompat

import com.mitavik.mobile.rtr.IRecognitionService
import com.mitavik.mobile.uicomponents.CaptureView
import com.mitavik.mobile.uicomponents.R
import com.mitavik.mobile.uicomponents.internal.scenario.BaseCaptureScenario
import com.mitavik.mobile.uicomponents.internal.ui.TouchListener
import com.mitavik.mobile.uicomponents.internal.ui.applyWindowInsetsToFrameLayoutChild
import com.mitavik.mobile.uicomponents.internal.ui.getIgnoredInsetsFromView
import com.mitavik.mobile.uicomponents.internal.ui.isLandscape
import com.mitavik.mobile.uicomponents.internal.ui.isPad
import com.mitavik.mobile.uicomponents.internal.ui.isPhone
import com.mitavik.mobile.uicomponents.internal.ui.setEnabledState
import com.mitavik.mobile.uicomponents.internal.ui.setHeight
import com.mitavik.mobile.uicomponents.internal.ui.setVisible
import com.mitavik.mobile.uicomponents.internal.ui.setWidth
import com.mitavik.mobile.uicomponents.internal.ui.gallery.SystemGalleryOpener
import com.mitavik.mobile.uicomponents.internal.ui.screen.data.langs.LanguagesFragment
import com.mitavik.mobile.uicomponents.internal.ui.widget.AreaOfInterestView
import com.mitavik.mobile.uicomponents.internal.ui.widget.CornersWithProgressView
import com.mitavik.mobile.uicomponents.internal.ui.widget.DataTipView
import com.mitavik.mobile.uicomponents.internal.ui.widget.StateCaptureButton
import com.mitavik.mobile.uicomponents.internal.ui.widget.capture.UISettings
import com.mitavik.mobile.uicomponents.internal.ui.widget.capture.XmlUISettings
import com.mitavik.mobile.uicomponents.scenario.DataCaptureScenario

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.delay

/**
 * The constructor lambdas carry user actions out (start, stop, manual capture, gallery, close) and
 * areaOfInterestListener reports area-of-interest activity. settingsRepository is the only source
 * read for profile, languages and the stored area of interest.
 */
internal class DataCaptureViewPresenter(
    val onStart: () -> Unit,
    val onStop: () -> Unit,
    val onManualCapture: () -> Unit,
    private val settingsRepository: SettingsRepository,
    val onImageFromGalleryPicked: (Uri) -> Unit,
    private val onImageFromGalleryCancel: () -> Unit,
    val pickImageFromGalleryDelegate: () -> Unit,
    val onClose: () -> Unit,
    private val areaOfInterestListener: AreaOfInterestListener
) : UISettings.Listener {

    /**
     * Null before initialize and again after release. Methods that read it through ?. do nothing
     * in those windows, while requireContext throws.
     */
    var dependencies: BaseCaptureScenario.Dependencies? = null
    /**
     * Set by the gallery opener's result callback and consumed, then cleared, at the end of
     * initialize.
     */
    var pendingGalleryUri: Uri? = null
    /**
     * The setter pushes each new value straight to the gallery button, if it exists.
     * updateViewsSettings re-applies the stored value whenever settings change, so it survives
     * view re-creation.
     */
    var isGalleryButtonEnabled = true
        set(value) {
            field = value
            galleryButton?.setEnabledState(value)
        }
    /**
     * Null when no area-of-interest view is attached; otherwise computed fresh by the view on
     * every read.
     */
    val areaOfInterestOriented: AreaOfInterestView.AreaOfInterest.Oriented?
        get() = areaOfInterestView?.calculateAreaOfInterestOriented()
    private var flashlightButton: ImageView? = null
    private var flashlightTextView: TextView? = null
    private var galleryButton: View? = null
    private var cancelButton: View? = null
    private var topOverlay: View? = null
    private var bottomOverlay: View? = null
    private var languagesTextView: TextView? = null
    private var languagesImageView: ImageView? = null
    private var captureButton: StateCaptureButton? = null
    private var manualCaptureButton: ImageView? = null
    private var recognitionProgressView: View? = null
    private var recognitionProgressTextView: TextView? = null
    var recognitionProgressMark: View? = null
    private var recognitionProgressAnimation: ObjectAnimator? = null
    private var areaOfInterestView: AreaOfInterestView? = null
    private var cornersWithProgressView: CornersWithProgressView? = null
    private var buttonsLayout: View? = null
    private var progressView: ProgressBar? = null
    private var insetOverlayTop: View? = null
    private var insetOverlayBottom: View? = null
    private var insetOverlayLeft: View? = null
    private var insetOverlayRight: View? = null
    /**
     * Mirrors CaptureView.CameraSettings.isFlashlightEnabled. initialize overwrites this default,
     * and setFlashlightEnabled keeps both in step.
     */
    private var isFlashlightActivated = true
    /**
     * Kept current by setManualCaptureButtonVisible; setCaptureEnabled reads it to pick which
     * setEnabledState overload to use.
     */
    private var isManualCaptureVisible = true
    /**
     * Set true by a manual-capture tap. Each start, stop or done transition consumes it, so only
     * the first transition after that tap animates and later ones jump instantly.
     */
    var shouldAnimateManualCapture = true
    /**
     * STOP is the state onStartCalled sets while capture runs, START the idle state after
     * onStopCalled, and DONE the state after onDataCaptured. The capture click handler and
     * initialize both branch on it.
     */
    private var captureButtonState = StateCaptureButton.State.STOP
    /**
     * True only when more than one language is selectable; it is combined with isUiLocked to
     * decide whether the languages views are enabled.
     */
    private var isLanguagesButtonEnabled = true
    private var isUiLocked = false
    /**
     * Scenario-supplied strings. When present they take priority over the XML-derived tips; null
     * falls back to them.
     */
    private var scenarioUISettings: DataCaptureScenario.UISettings? = null
    /**
     * Null when there is no area-of-interest view or the view has no rectangle yet;
     * updateAreaOfInterestValue only realigns the corners and tip when this is non-null.
     */
    val uiAreaOfInterest: Rect?
        get() = areaOfInterestView?.getUiAreaOfInterest()

    /**
     * Throws IllegalStateException when called before initialize or after release. Callers that
     * can run in those windows check dependencies first.
     */
    private fun requireContext(): Context = checkNotNull(dependencies?.context)

    /**
     * Picks the on or off label from the XML data settings. It returns an empty string when there
     * are no dependencies or data settings.
     */
    fun getFlashlightText(isFlashlightEnabled: Boolean): String =
        dependencies?.uiSettings?.xmlUISettings?.data?.let { data ->
            if (isFlashlightEnabled) {
                data.flashlightOn
            } else {
                data.flashlightOff
            }
        }.orEmpty()

    /**
     * Re-applies visibility, tint and inset-aware placement for every held view from the given
     * settings. Each view gets its own margin Rect built from dimens, plus the current window
     * insets and the sides that the root layout says to ignore. It does nothing when no
     * dependencies are set. initialize calls it, as do onScreenVisible and the onChange settings
     * listener.
     */
    private fun updateViewsSettings(uiSettings: UISettings) {
        dependencies?.rootLayout?.let { rootLayout ->
            val ignoredInsets = getIgnoredInsetsFromView(rootLayout)

            // The flashlight icon is shown only when the camera reports a flashlight and the
            // settings allow the button. checkNotNull throws if the camera settings are missing.
            flashlightButton?.let { imageView: ImageView ->
                imageView.setVisible(
                    checkNotNull(dependencies?.cameraSettings).hasFlashlight() &&
                        uiSettings.isFlashlightButtonVisible
                )

                // The inset helper is applied only when the parent is a FrameLayout; under any
                // other parent the layout's own placement is kept.
                if (imageView.parent is FrameLayout) {
                    imageView.applyWindowInsetsToFrameLayoutChild(
                        Rect(
                            imageView.resources.getDimensionPixelOffset(R.dimen.uic_dc_flashlight_start_margin),
                            imageView.resources.getDimensionPixelOffset(R.dimen.uic_dc_flashlight_top_margin),
                            imageView.resources.getDimensionPixelOffset(R.dimen.uic_dc_flashlight_end_margin),
                            imageView.resources.getDimensionPixelOffset(R.dimen.uic_dc_flashlight_bottom_margin)
                        ),
                        uiSettings.windowInsets,
                        ignoredInsets
                    )
                }
            }

            flashlightTextView?.let { textView: TextView ->
                textView.setVisible(
                    checkNotNull(dependencies?.cameraSettings).hasFlashlight() &&
                        uiSettings.isFlashlightButtonVisible
                )

                if (textView.parent is FrameLayout) {
                    textView.applyWindowInsetsToFrameLayoutChild(
                        Rect(
                            textView.resources.getDimensionPixelOffset(R.dimen.uic_dc_flashlight_text_start_margin),
                            textView.resources.getDimensionPixelOffset(R.dimen.uic_dc_flashlight_text_top_margin),
                            textView.resources.getDimensionPixelOffset(R.dimen.uic_dc_flashlight_text_end_margin),
                            textView.resources.getDimensionPixelOffset(R.dimen.uic_dc_flashlight_text_bottom_margin)
                        ),
                        uiSettings.windowInsets,
                        ignoredInsets
                    )
                }
            }

            // Visibility comes from the settings, but the enabled state comes from
            // isGalleryButtonEnabled, which lock changes drive.
            galleryButton?.let { button: View ->
                button.setVisible(uiSettings.isGalleryButtonVisible)
                button.setEnabledState(isGalleryButtonEnabled)
                if (button.parent is FrameLayout) {
                    val galleryMarginEnd =
                        button.resources.getDimensionPixelOffset(R.dimen.uic_dc_gallery_margin_end)
                    val galleryMarginBottom =
                        button.resources.getDimensionPixelOffset(R.dimen.uic_dc_gallery_margin_bottom)
                    // Only the end and bottom margins are non-zero, which anchors the button to
                    // the bottom-end corner. The cancel button below mirrors this with start and
                    // bottom margins.
                    button.applyWindowInsetsToFrameLayoutChild(
                        Rect(0, 0, galleryMarginEnd, galleryMarginBottom),
                        uiSettings.windowInsets,
                        ignoredInsets
                    )
                }
            }

            cancelButton?.let { button: View ->
                button.setVisible(uiSettings.isCancelButtonVisible)
                if (button.parent is FrameLayout) {
                    val cancelMarginStart =
                        button.resources.getDimensionPixelOffset(R.dimen.uic_dc_cancel_margin_start)
                    val cancelMarginBottom =
                        button.resources.getDimensionPixelOffset(R.dimen.uic_dc_cancel_margin_bottom)
                    button.applyWindowInsetsToFrameLayoutChild(
                        Rect(cancelMarginStart, 0, 0, cancelMarginBottom),
                        uiSettings.windowInsets,
                        ignoredInsets
                    )
                }
            }

            val insets = uiSettings.windowInsets
            // An empty Rect gives both overlays zero base margins, so only the insets affect them.
            val ignoredRect = Rect()
            topOverlay?.let { view: View ->
                view.applyWindowInsetsToFrameLayoutChild(ignoredRect, insets, ignoredInsets)
            }

            bottomOverlay?.let { view: View ->
                view.applyWindowInsetsToFrameLayoutChild(ignoredRect, insets, ignoredInsets)
            }

            // Called on every settings update, so the labels pick up any change in the XML
            // language settings.
            updateLanguagesButtonText(uiSettings)

            // Languages text and icon get inset-aware margins only on phones; on other devices the
            // layout's placement is kept.
            languagesTextView?.context?.let { context ->
                if (context.isPhone) {
                    val resources = context.resources
                    languagesTextView?.let { view: TextView ->
                        view.applyWindowInsetsToFrameLayoutChild(
                            Rect(
                                resources.getDimensionPixelOffset(R.dimen.uic_dc_language_text_start_margin),
                                resources.getDimensionPixelOffset(R.dimen.uic_dc_language_text_top_margin),
                                resources.getDimensionPixelOffset(R.dimen.uic_dc_language_text_end_margin),
                                resources.getDimensionPixelOffset(R.dimen.uic_dc_language_text_bottom_margin)
                            ),
                            uiSettings.windowInsets,
                            ignoredInsets
                        )
                    }
                    val marginLanguagesIc =
                        resources.getDimensionPixelOffset(R.dimen.uic_dc_language_ic_margin)
                    languagesImageView?.let { view: ImageView ->
                        view.applyWindowInsetsToFrameLayoutChild(
                            Rect(
                                marginLanguagesIc,
                                marginLanguagesIc,
                                marginLanguagesIc,
                                marginLanguagesIc
                            ),
                            uiSettings.windowInsets,
                            ignoredInsets
                        )
                    }
                }
            }

            // A custom color resource wins; otherwise the dark theme's capture color is used. The
            // same tint list is reused for the manual-capture button, so both always share one
            // color.
            captureButton?.let { button: StateCaptureButton ->
                val color = uiSettings.customColor ?: CaptureView.UISettings.Theme.DARK.captureButtonColorRes
                val colorStateList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), color))
                button.setVisible(uiSettings.isCaptureButtonVisible)
                button.setImageTintList(colorStateList)

                button.applyWindowInsetsToFrameLayoutChild(
                    Rect(
                        button.resources.getDimensionPixelOffset(R.dimen.uic_dc_capture_button_start_margin),
                        button.resources.getDimensionPixelOffset(R.dimen.uic_dc_capture_button_top_margin),
                        button.resources.getDimensionPixelOffset(R.dimen.uic_dc_capture_button_end_margin),
                        button.resources.getDimensionPixelOffset(R.dimen.uic_dc_capture_button_bottom_margin)
                    ),
                    uiSettings.windowInsets,
                    ignoredInsets
                )
                manualCaptureButton?.let { view: ImageView ->
                    view.setVisible(uiSettings.isCaptureButtonVisible)
                    view.setImageTintList(colorStateList)
                    // Shares the capture button's start and top margins but uses its own end and
                    // bottom margins, which places it apart from the main button.
                    view.applyWindowInsetsToFrameLayoutChild(
                        Rect(
                            view.resources.getDimensionPixelOffset(R.dimen.uic_dc_capture_button_start_margin),
                            view.resources.getDimensionPixelOffset(R.dimen.uic_dc_capture_button_top_margin),
                            view.resources.getDimensionPixelOffset(R.dimen.uic_dc_manual_capture_end_margin),
                            view.resources.getDimensionPixelOffset(R.dimen.uic_dc_manual_capture_bottom_margin)
                        ),
                        uiSettings.windowInsets,
                        ignoredInsets
                    )
                }
            }

            recognitionProgressView?.let { view: View ->
                view.applyWindowInsetsToFrameLayoutChild(
                    Rect(),
                    uiSettings.windowInsets,
                    ignoredInsets
                )
            }

            areaOfInterestView?.let { view: AreaOfInterestView ->
                view.applyWindowInsetsToFrameLayoutChild(
                    Rect(
                        view.resources.getDimensionPixelOffset(R.dimen.uic_dc_area_start_margin),
                        view.resources.getDimensionPixelOffset(R.dimen.uic_dc_area_top_margin),
                        view.resources.getDimensionPixelOffset(R.dimen.uic_dc_area_end_margin),
                        view.resources.getDimensionPixelOffset(R.dimen.uic_dc_area_bottom_margin)
                    ),
                    uiSettings.windowInsets,
                    ignoredInsets
                )
            }

            // Each tip limit is a dimen plus the system inset on that side, unless that side is
            // ignored or no insets exist. For example, a top inset of 80 px with ignoreTop false
            // and a dimen of 24 px gives a top limit of 104 px; with ignoreTop true it gives 24
            // px.
            dependencies?.context?.resources?.let { resources ->
                val tipViewTopLimit = (uiSettings.windowInsets?.systemWindowInsetTop.takeIf { !ignoredInsets.ignoreTop } ?: 0) +
                    resources.getDimensionPixelSize(R.dimen.uic_dc_tip_view_top)

                val tipViewBottomLimit = resources.getDimensionPixelSize(R.dimen.uic_dc_tip_view_bottom) +
                    (uiSettings.windowInsets?.systemWindowInsetBottom.takeIf { !ignoredInsets.ignoreBottom } ?: 0)

                tipView?.let { tipView ->
                    tipView.setTopLimit(tipViewTopLimit)
                    tipView.setBottomLimit(tipViewBottomLimit)
                }
            }

            buttonsLayout?.let { view: View ->
                view.applyWindowInsetsToFrameLayoutChild(
                    Rect(),
                    uiSettings.windowInsets,
                    ignoredInsets
                )
            }

            // All four inset overlays are zeroed first, so a side that becomes ignored, or insets
            // that disappear, doesn't keep an old size.
            insetOverlayTop?.setHeight(0)
            insetOverlayBottom?.setHeight(0)
            insetOverlayLeft?.setWidth(0)
            insetOverlayRight?.setWidth(0)

            // Each overlay is then sized to the system inset of its side. For example, a 63 px
            // status bar with ignoreTop false makes insetOverlayTop 63 px tall, while ignored
            // sides stay at 0.
            uiSettings.windowInsets?.let { windowInsets: WindowInsets ->
                if (!ignoredInsets.ignoreTop) {
                    insetOverlayTop?.setHeight(windowInsets.systemWindowInsetTop)
                }
                if (!ignoredInsets.ignoreBottom) {
                    insetOverlayBottom?.setHeight(windowInsets.systemWindowInsetBottom)
                }
                if (!ignoredInsets.ignoreLeft) {
                    insetOverlayLeft?.setWidth(windowInsets.systemWindowInsetLeft)
                }
                if (!ignoredInsets.ignoreRight) {
                    insetOverlayRight?.setWidth(windowInsets.systemWindowInsetRight)
                }
            }
        }
    }

    /**
     * A Custom profile is looked up under the fixed key "Custom", and a named profile under its
     * own name. The result is an empty string when no XML settings are available.
     */
    fun getProfileName(profile: DataSettings.Profile): String =
        dependencies?.uiSettings?.xmlUISettings?.let { xmlUISettings: XmlUISettings ->
            xmlUISettings.profile.getDisplayedName(
                when (profile) {
                    is DataSettings.Profile.Custom -> "Custom"
                    is DataSettings.Profile.WithName -> profile.name
                }
            )
        }.orEmpty()

    /**
     * Zero when the corners view is missing, so callers waiting on it don't wait at all.
     */
    val progressAnimationFinishDuration: Long
        get() = cornersWithProgressView?.getAnimationFinishDuration() ?: 0L

    /**
     * Shared by the languages icon and text, so pressing either one highlights both.
     */
    private val onLanguagesTouchListener: TouchListener = object : TouchListener() {
        override fun toggleButton(isPressed: Boolean) {
            languagesImageView?.setImageResource(
                if (isPressed) R.drawable.uic_dc_language_pressed else R.drawable.uic_dc_language
            )
            languagesTextView?.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    if (isPressed) R.color.uic_dc_color_pressed else R.color.uic_dc_accent_color
                )
            )
        }
    }

    /**
     * Chooses the pressed or normal icon for the current flashlight state, and recolors the label
     * with the same pressed/accent rule as the languages button.
     */
    private val onFlashlightTouchListener: TouchListener = object : TouchListener() {
        override fun toggleButton(isPressed: Boolean) {
            flashlightButton?.let { button: ImageView ->
                val drawable = when {
                    isPressed && isFlashlightActivated -> {
                        R.drawable.uic_dc_flashlight_on_pressed
                    }
                    isPressed && !isFlashlightActivated -> {
                        R.drawable.uic_dc_flashlight_off_pressed
                    }
                    !isPressed && isFlashlightActivated -> {
                        R.drawable.uic_ic_flashlight
                    }
                    !isPressed && !isFlashlightActivated -> {
                        R.drawable.uic_dc_flashlight_off
                    }
                    else -> {
                        return
                    }
                }
                button.setImageResource(drawable)
            }
            flashlightTextView?.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    if (isPressed) R.color.uic_dc_color_pressed else R.color.uic_dc_accent_color
                )
            )
        }
    }

    /**
     * The languages button is shown only when at least one language is selectable and the profile
     * is Custom or named "Text" or "BusinessCards". It is enabled only with more than one
     * selectable language and an unlocked UI. For example, a "Text" profile with exactly one
     * selectable language shows the button but disabled.
     */
    fun updateLanguagesView() {
        val isVisible = if (settingsRepository.data.selectableLanguages.isNotEmpty()) {
            when (val profile = settingsRepository.data.profile) {
                is DataSettings.Profile.WithName -> when (profile.name) {
                    "Text",
                    "BusinessCards" -> true
                    else -> false
                }
                is DataSettings.Profile.Custom -> true
            }
        } else {
            false
        }

        languagesTextView?.setVisible(isVisible)
        languagesImageView?.setVisible(isVisible)

        isLanguagesButtonEnabled = settingsRepository.data.selectableLanguages.size > 1
        // Computed the same way as in setUiLocked, so both paths agree whichever runs last.
        val isLanguagesEnabled = !isUiLocked && isLanguagesButtonEnabled
        languagesTextView?.setEnabledState(isLanguagesEnabled)
        languagesImageView?.setEnabledState(isLanguagesEnabled)
    }

    /**
     * Replaces the navigator's container with the languages screen and puts it on the back stack,
     * so Back returns to capture. It does nothing without dependencies.
     */
    fun openLanguageSettings() {
        dependencies?.screenNavigator?.let { screenNavigator ->
            screenNavigator.fragmentManager.beginTransaction()
                .replace(screenNavigator.containerId, LanguagesFragment.newInstance())
                .addToBackStack(null)
                .commit()
        }
    }

    /**
     * Writes the camera setting first, then mirrors it locally and refreshes the icon and label so
     * they match the new state.
     */
    fun setFlashlightEnabled(settings: CaptureView.CameraSettings, isFlashlightActivated: Boolean) {
        settings.isFlashlightEnabled = isFlashlightActivated
        this.isFlashlightActivated = isFlashlightActivated

        flashlightButton?.let { view: ImageView ->
            view.setImageResource(if (isFlashlightActivated) R.drawable.uic_ic_flashlight else R.drawable.uic_dc_flashlight_off)
        }
        flashlightTextView?.let { view: TextView ->
            view.text = getFlashlightText(isFlashlightActivated)
        }
    }

    /**
     * Empty when no XML data settings are available.
     */
    fun getPressCaptureButtonText(): String =
        dependencies?.uiSettings?.xmlUISettings?.data?.let { it.pressCaptureButton }.orEmpty()

    /**
     * Created in initialize with the current fragment manager; it stays null until then, which
     * makes pickImageFromGallery a no-op.
     */
    private var systemGalleryOpener: SystemGalleryOpener? = null

    /**
     * A stored oriented area takes priority. Otherwise FILL asks for the largest area, and any
     * other value applies its portrait and landscape aspect ratios; checkNotNull throws if a
     * non-FILL value lacks either ratio. Afterwards the corner frame is fitted to the resulting
     * rectangle and the tip is moved just below its bottom edge.
     */
    fun updateAreaOfInterestValue(areaOfInterestView: AreaOfInterestView) {
        areaOfInterestView.apply {
            settingsRepository.data.areaOfInterestOriented?.let { setAreaOfInterestOriented(it) }
                ?: run {
                    settingsRepository.data.areaOfInterest.let { areaOfInterest: DataCaptureScenario.AreaOfInterest ->
                        when (areaOfInterest) {
                            DataCaptureScenario.AreaOfInterest.FILL -> setMaximumAreaOfInterest()
                            else -> setAreaOfInterest(
                                checkNotNull(areaOfInterest.aspectRatioPortrait).toFloat(),
                                checkNotNull(areaOfInterest.aspectRatioLandscape).toFloat()
                            )
                        }
                    }
                }

            uiAreaOfInterest?.let { rect ->
                cornersWithProgressView?.setRect(rect)
                tipView?.apply {
                    moveTopToY(rect.bottom)
                }
            }
        }
    }

    /**
     * Lookup order: the scenario override string, then the XML resource formatted with the
     * profile's display name, then an empty string.
     */
    fun getCropDocumentTip(): String =
        scenarioUISettings?.getString(DataCaptureScenario.ResourceType.CROP_DOCUMENT_TIP)
            ?: dependencies?.uiSettings?.xmlUISettings?.let { xmlUISettings: XmlUISettings ->
                requireContext().getString(
                    xmlUISettings.data.cropTipRes,
                    getProfileName(settingsRepository.data.profile)
                )
            }
            ?: ""

    fun getStartTip(): String =
        scenarioUISettings?.getString(DataCaptureScenario.ResourceType.START_TIP)
            ?: dependencies?.uiSettings?.xmlUISettings?.let { xmlUISettings: XmlUISettings ->
                requireContext().getString(
                    xmlUISettings.data.startTipRes,
                    getProfileName(settingsRepository.data.profile)
                )
            }
            ?: ""

    /**
     * While capturing, the tip uses the looking-for-document text (override first, then XML);
     * otherwise it uses the start tip. Clearing isWarningDisplayed lets the next warning from
     * showProgress show again.
     */
    fun updateTipViewValue(isCaptureInProgress: Boolean) {
        tipView?.setTipText(
            if (isCaptureInProgress) {
                scenarioUISettings?.getString(DataCaptureScenario.ResourceType.LOOKING_FOR_DOCUMENT_TIP)
                    ?: dependencies?.uiSettings?.xmlUISettings?.let { xmlUISettings: XmlUISettings ->
                        requireContext().getString(
                            xmlUISettings.data.lookingForDocumentTipRes,
                            getProfileName(settingsRepository.data.profile)
                        )
                    }
                    ?: ""
            } else {
                getStartTip()
            }
        )
        isWarningDisplayed = false
    }

    /**
     * Stores the dependencies before anything else, because requireContext, getFlashlightText and
     * getStartTip read them. The corners and tip views are looked up before the area-of-interest
     * view, so the updateAreaOfInterestValue call made while finding it can already reach them.
     */
    fun initialize(dependencies: BaseCaptureScenario.Dependencies) {
        this.dependencies = dependencies
        val rootLayout = dependencies.rootLayout
        val scenarioContainer = rootLayout.findViewById<FrameLayout>(R.id.uic_scenario_container)

        // The flashlight view acts as a marker: if it already exists in the container, the layout
        // was inflated earlier and is not inflated a second time.
        if (scenarioContainer.findViewById<View>(R.id.uic_dc_flashlight) == null) {
            View.inflate(rootLayout.context, R.layout.uic_scenario_data_capture, scenarioContainer)
        }
        val cameraSettings = dependencies.cameraSettings

        isFlashlightActivated = cameraSettings.isFlashlightEnabled
        // Toggles from the local mirror, so the icon and label both flip on each tap.
        val onFlashlightClick: (View) -> Unit = {
            setFlashlightEnabled(cameraSettings, !isFlashlightActivated)
        }

        flashlightButton = rootLayout.findViewById<ImageView>(R.id.uic_dc_flashlight)?.also {
            it.setImageResource(if (isFlashlightActivated) R.drawable.uic_ic_flashlight else R.drawable.uic_dc_flashlight_off)
            it.setOnTouchListener(onFlashlightTouchListener)
            it.setOnClickListener(onFlashlightClick)
        }

        flashlightTextView = rootLayout.findViewById<TextView>(R.id.uic_dc_flashlight_text)?.also {
            it.text = getFlashlightText(cameraSettings.isFlashlightEnabled)
            it.setOnTouchListener(onFlashlightTouchListener)
            it.setOnClickListener(onFlashlightClick)
        }

        // A picked image is delivered on the next initialization
        systemGalleryOpener = SystemGalleryOpener(
            dependencies.screenNavigator.fragmentManager,
            { uri: Uri -> pendingGalleryUri = uri },
            onImageFromGalleryCancel
        )

        // Choosing the gallery first turns the flashlight off, then hands control to the delegate.
        // The delegate decides whether pickImageFromGallery is actually called.
        galleryButton = rootLayout.findViewById<View>(R.id.uic_dc_gallery)?.also {
            it.setOnClickListener {
                setFlashlightEnabled(cameraSettings, false)
                pickImageFromGalleryDelegate()
            }
        }

        cancelButton = rootLayout.findViewById<View>(R.id.uic_dc_cancel)?.also {
            it.setOnClickListener { onClose() }
        }

        topOverlay = rootLayout.findViewById<View>(R.id.uic_data_top_overlay)?.also {
            it.setVisible(true)
        }

        bottomOverlay = rootLayout.findViewById<View>(R.id.uic_data_bottom_overlay)?.also {
            // The bottom overlay is used only on phones.
            it.setVisible(requireContext().isPhone)
        }

        val onLanguagesClick: (View) -> Unit = {
            openLanguageSettings()
        }

        languagesImageView = rootLayout.findViewById<ImageView>(R.id.uic_dc_language_image)?.also {
            it.setOnTouchListener(onLanguagesTouchListener)
            it.setOnClickListener(onLanguagesClick)
        }

        languagesTextView = rootLayout.findViewById<TextView>(R.id.uic_dc_language_text)?.also {
            it.setOnTouchListener(onLanguagesTouchListener)
            it.setOnClickListener(onLanguagesClick)
        }

        // Restores the saved button state. A tap calls onStop while the state is STOP, which is
        // the running state set by onStartCalled, and onStart in START or DONE.
        captureButton = rootLayout.findViewById<StateCaptureButton>(R.id.uic_dc_capture_button).also {
            it.setState(captureButtonState)
            it.setOnClickListener {
                if (captureButtonState == StateCaptureButton.State.STOP) {
                    onStop()
                } else {
                    onStart()
                }
            }
        }

        manualCaptureButton = rootLayout.findViewById<ImageView>(R.id.uic_dc_manual_capture_button)?.also {
            it.apply {
                // The button is opaque only while the saved state is STOP, matching the visible
                // state that onStartCalled leaves it in. Scale is reset because the hide animation
                // leaves it at 1.5.
                alpha = if (captureButtonState == StateCaptureButton.State.STOP) 1f else 0f
                scaleX = 1f
                scaleY = 1f
                setOnClickListener {
                    // Arms the one-shot animation flag, so the next start or stop transition
                    // animates the button.
                    shouldAnimateManualCapture = true
                    onManualCapture()
                }
            }
        }

        rootLayout.findViewById<View>(R.id.uic_dc_recognition_layout)?.let { view: View ->
            view.setVisible(true)
            recognitionProgressView = view
            // The recognition layout pulses between transparent and opaque with a 1 second
            // reversing cycle that repeats forever. It runs only between onStartCalled and a
            // cancel in onStopCalled, onDataCaptured, showResultMessage or release.
            recognitionProgressAnimation = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f).apply {
                repeatMode = ValueAnimator.REVERSE
                duration = TimeUnit.SECONDS.toMillis(1L)
                repeatCount = ValueAnimator.INFINITE
            }
            recognitionProgressMark = rootLayout.findViewById<View>(R.id.uic_dc_recognition_mark_view)?.also {
                it.setVisible(false)
            }
            recognitionProgressTextView = rootLayout.findViewById<TextView>(R.id.uic_dc_recognition_text_view)?.also {
                it.setVisible(true)
            }
            setRecognitionProgressText(getPressCaptureButtonText())
        }

        // The corner frame starts inactive, with no rectangle and zero progress, until capture and
        // the area of interest supply them.
        cornersWithProgressView = rootLayout.findViewById<CornersWithProgressView>(R.id.uic_dc_corners_with_progress)?.also {
            it.setActive(false)
            it.setRect(null)
            it.setProgress(0f)
            it.setVisible(true)
        }

        tipView = rootLayout.findViewById<DataTipView>(R.id.uic_dc_tip_view)?.also {
            it.setTipText(getStartTip())
            it.setVisible(true)
            it.showBackground(false)
        }
        areaOfInterestView = rootLayout.findViewById<AreaOfInterestView>(R.id.uic_dc_area_of_interest)?.also {
            it.setVisible(true)
            // A delayed area calculation re-reads the area from settings. Drag start and end are
            // forwarded to the owner, and intermediate changes are ignored.
            it.setListener(object : AreaOfInterestView.Listener {
                override fun onDelayedAreaCalculated(areaOfInterest: AreaOfInterestView.AreaOfInterest?, areaOfInterestRect: Rect) =
                    this@DataCaptureViewPresenter.onAreaOfInterestChanged()
                override fun onChangeStarted() = areaOfInterestListener.onAreaOfInterestChangeStarted()
                override fun onChanged(areaOfInterest: Rect) = Unit
                override fun onChangeEnded() = areaOfInterestListener.onAreaOfInterestChangeEnded()
            })
            updateAreaOfInterestValue(it)
        }

        buttonsLayout = rootLayout.findViewById<View>(R.id.uic_dc_buttons_layout)?.also {
            it.setVisible(true)
        }

        // The busy spinner's visibility is left as the layout defines it; setUiLocked and
        // showResultMessage toggle it later.
        progressView = rootLayout.findViewById(R.id.uic_data_capture_progress_bar)

        insetOverlayTop = rootLayout.findViewById<View>(R.id.uic_dc_inset_overlay_top)?.also {
            it.setVisible(true)
        }
        insetOverlayBottom = rootLayout.findViewById<View>(R.id.uic_dc_inset_overlay_bottom)?.also {
            it.setVisible(true)
        }
        insetOverlayLeft = rootLayout.findViewById<View>(R.id.uic_dc_inset_overlay_left)?.also {
            it.setVisible(true)
        }
        insetOverlayRight = rootLayout.findViewById<View>(R.id.uic_dc_inset_overlay_right)?.also {
            it.setVisible(true)
        }

        // Runs after every view reference is assigned, so each view gets its insets and visibility
        // in a single pass.
        updateViewsSettings(dependencies.uiSettings)
        updateLanguagesView()

        this.dependencies?.uiSettings?.isGalleryButtonVisible?.let { isGalleryButtonVisible: Boolean ->
            galleryButton?.setVisible(isGalleryButtonVisible)
        }

        this.dependencies?.uiSettings?.isCancelButtonVisible?.let { isCancelButtonVisible: Boolean ->
            cancelButton?.setVisible(isCancelButtonVisible)
        }

        // The URI is cleared before it is delivered, so a later initialize does not deliver the
        // same image twice. The flashlight is also switched off, as with a direct gallery tap.
        pendingGalleryUri?.let { uri ->
            pendingGalleryUri = null
            setFlashlightEnabled(
                settings = cameraSettings,
                isFlashlightActivated = false
            )
            onImageFromGalleryPicked(uri)
        }
    }

    /**
     * Re-reads the area of interest from settings; it does nothing before initialize or after
     * release.
     */
    fun onAreaOfInterestChanged() {
        areaOfInterestView?.let { view ->
            updateAreaOfInterestValue(view)
        }
    }

    /**
     * Registering as the settings listener routes later changes to onChange. The settings are
     * re-applied right away in case they changed while another screen covered this one.
     */
    fun onScreenVisible() {
        dependencies?.uiSettings?.let { uiSettings ->
            uiSettings.listener = this
            updateViewsSettings(uiSettings)
        }
    }

    /**
     * Must pair with onScreenVisible; otherwise settings changes keep updating views that are no
     * longer shown.
     */
    fun onScreenOverlapped() {
        dependencies?.uiSettings?.listener = null
    }

    @MainThread
    fun onStartCalled() {
        // While capture runs, the button is put in the STOP state, so the next tap stops it.
        val state = StateCaptureButton.State.STOP
        captureButton?.setState(state)
        captureButtonState = state

        recognitionProgressMark?.setVisible(true)

        val xmlUISettings = dependencies?.uiSettings?.xmlUISettings
        setRecognitionProgressText(xmlUISettings?.data?.recognition.orEmpty())
        recognitionProgressAnimation?.start()
        cornersWithProgressView?.setActive(true)

        // The manual-capture button slides in; it animates only if a manual-capture tap armed the
        // flag.
        setManualCaptureButtonVisible(
            isManualCaptureVisible = true,
            shouldAnimate = shouldAnimateManualCapture
        )
        shouldAnimateManualCapture = false

        updateTipViewValue(isCaptureInProgress = true)
    }

    @MainThread
    fun onStopCalled(shouldDisplayStartTip: Boolean) {
        val state = StateCaptureButton.State.START
        captureButton?.setState(state)
        captureButtonState = state

        recognitionProgressMark?.setVisible(false)
        // Zero progress with no warning also clears the tip text and the warning flag.
        showProgress(0f, warning = null)
        setRecognitionProgressText(if (shouldDisplayStartTip) getPressCaptureButtonText() else "")
        recognitionProgressAnimation?.cancel()
        // Cancelling the pulse leaves alpha wherever the animation stopped, so it is reset to
        // fully opaque.
        recognitionProgressView?.alpha = 1f
        cornersWithProgressView?.setActive(false)

        setManualCaptureButtonVisible(
            isManualCaptureVisible = false,
            shouldAnimate = shouldAnimateManualCapture
        )
        shouldAnimateManualCapture = false

        updateTipViewValue(isCaptureInProgress = false)
    }

    @MainThread
    fun setUiLocked(
        isLocked: Boolean,
        lockCaptureButton: Boolean = true,
        lockAreaOfInterest: Boolean = true
    ) {
        isUiLocked = isLocked

        setCaptureEnabled(
            isCaptureEnabled = !isLocked,
            lockCaptureButton = lockCaptureButton
        )

        val isLanguagesEnabled = !isLocked && isLanguagesButtonEnabled
        languagesTextView?.setEnabledState(isLanguagesEnabled)
        languagesImageView?.setEnabledState(isLanguagesEnabled)

        recognitionProgressMark?.setEnabledState(!isLocked)
        recognitionProgressTextView?.setEnabledState(!isLocked)

        // The tip is dimmed rather than hidden, so its layout stays put while locked.
        tipView?.alpha = if (isLocked) 0.3f else 1f

        if (lockAreaOfInterest) {
            areaOfInterestView?.setEnabledState(!isLocked)
        }

        progressView?.setVisible(isLocked && lockCaptureButton && lockAreaOfInterest)
    }

    /**
     * Gallery enabling goes through the isGalleryButtonEnabled setter. The capture button stays
     * enabled whenever lockCaptureButton is false, for example (false, false) yields enabled.
     * Manual capture follows isCaptureEnabled, using a different setEnabledState call while the
     * button is hidden.
     */
    fun setCaptureEnabled(
        isCaptureEnabled: Boolean,
        lockCaptureButton: Boolean
    ) {
        isGalleryButtonEnabled = isCaptureEnabled
        captureButton?.setEnabledState(isCaptureEnabled || !lockCaptureButton)
        manualCaptureButton?.apply {
            if (isManualCaptureVisible) {
                setEnabledState(isCaptureEnabled)
            } else {
                setEnabledState(isCaptureEnabled, 0f)
            }
        }
    }

    /**
     * The visibility flag is stored only when the button exists. Showing slides the button by the
     * offset dimen, upward in landscape or on tablets and to the end side on portrait phones, and
     * restores scale and alpha. Hiding returns it to its origin, grows it to 1.5 times and fades
     * it out. The duration is 500 ms when animated and 0 ms otherwise.
     */
    fun setManualCaptureButtonVisible(
        isManualCaptureVisible: Boolean,
        shouldAnimate: Boolean
    ) {
        manualCaptureButton?.apply {
            this@DataCaptureViewPresenter.isManualCaptureVisible = isManualCaptureVisible

            val duration = if (shouldAnimate) 500L else 0L
            val animator = animate()
            if (isManualCaptureVisible) {
                val offset = requireContext().resources.getDimension(R.dimen.uic_dc_manual_capture_offset)
                if (requireContext().isLandscape || requireContext().isPad) {
                    animator.translationY(-offset)
                } else {
                    animator.translationX(offset)
                }
                animator.scaleX(1f).scaleY(1f).alpha(1f)
            } else {
                animator.translationX(0f).translationY(0f).scaleX(1.5f).scaleY(1.5f).alpha(0f)
            }
            animator.setDuration(duration).start()
        }
    }

    fun setRecognitionProgressText(text: String) {
        // Skipped after release, since requireContext would throw without dependencies.
        if (dependencies != null) {
            val context = requireContext()
            // On landscape phones the text is hidden first and recentred after layout, so it never
            // appears off-centre for a frame.
            if (context.isLandscape && !context.isPad) {
                recognitionProgressTextView?.let { textView: TextView ->
                    textView.text = text
                    textView.alpha = 0f
                    calculateRecognitionProgressPositionLandscape(textView)
                }
            } else {
                recognitionProgressTextView?.text = text
            }
        }
    }

    /**
     * post defers the work until the text has been measured with its new content. For example, a
     * parent 800 px wide and text 200 px wide give x = 300.
     */
    private fun calculateRecognitionProgressPositionLandscape(textView: TextView) {
        textView.post {
            // Center the text horizontally once it is laid out, then reveal it
            val parent = textView.parent as? View
            if (parent != null) {
                textView.x = (parent.width - textView.width) / 2f
            }
            textView.alpha = 1f
        }
    }

    /**
     * Passing null restores the XML fallbacks. The tip is refreshed immediately, for the given
     * capture phase.
     */
    fun setScenarioUISettings(settings: DataCaptureScenario.UISettings?, isCaptureInProgress: Boolean) {
        scenarioUISettings = settings
        updateTipViewValue(isCaptureInProgress)
    }

    /**
     * Uses alpha instead of visibility, so hiding the tip does not change layout.
     */
    fun setTipViewVisible(visible: Boolean) {
        tipView?.alpha = if (visible) 1f else 0f
    }

    @MainThread
    suspend fun onDataCaptured() {
        val state = StateCaptureButton.State.DONE
        captureButton?.setState(state)
        captureButtonState = state

        // Wait for the done animation to finish
        delay(captureButton?.doneAnimationFinishDuration ?: 0L)

        recognitionProgressMark?.setVisible(false)
        setRecognitionProgressText("")
        recognitionProgressAnimation?.cancel()
        recognitionProgressView?.alpha = 1f
        cornersWithProgressView?.setActive(false)
        setManualCaptureButtonVisible(
            isManualCaptureVisible = false,
            shouldAnimate = shouldAnimateManualCapture
        )
        shouldAnimateManualCapture = false
        updateTipViewValue(isCaptureInProgress = false)
    }

    /**
     * Stops a repeated warning from re-setting the same tip on every progress update; it is
     * cleared by a null warning, updateTipViewValue and showResultMessage.
     */
    private var isWarningDisplayed: Boolean = false

    /**
     * Progress always reaches the corner frame. A warning sets the tip once, and repeats are
     * ignored until it clears. Only TextTooSmall has text (the closer tip); any other warning sets
     * an empty tip. A null warning clears the tip. For example, two TextTooSmall updates in a row
     * set the tip once, and a later null clears it.
     */
    fun showProgress(progress: Float, warning: IRecognitionService.Warning?) {
        cornersWithProgressView?.setProgress(progress)

        if (warning != null) {
            if (!isWarningDisplayed) {
                tipView?.let { tipView: DataTipView ->
                    val text = dependencies?.uiSettings?.xmlUISettings?.let { xmlUISettings: XmlUISettings ->
                        when (warning) {
                            IRecognitionService.Warning.TextTooSmall -> xmlUISettings.data.closerTip
                            else -> ""
                        }
                    } ?: ""
                    tipView.setTipText(text, true)
                }

                isWarningDisplayed = true
            }
        } else {
            tipView?.setTipText("")
            isWarningDisplayed = false
        }
    }

    /**
     * On success the progress line shows the complete text and the tip shows the scenario's
     * complete string, or nothing. On failure both revert to the press-capture and start prompts.
     * The pulse and spinner stop either way.
     */
    fun showResultMessage(successful: Boolean) {
        recognitionProgressMark?.setVisible(false)

        setRecognitionProgressText(
            if (successful) {
                dependencies?.uiSettings?.xmlUISettings?.data?.let { it.completeTip }.orEmpty()
            } else {
                getPressCaptureButtonText()
            }
        )
        recognitionProgressAnimation?.cancel()
        recognitionProgressView?.alpha = 1f
        progressView?.setVisible(false)

        tipView?.setTipText(
            if (successful) {
                scenarioUISettings?.getString(DataCaptureScenario.ResourceType.COMPLETE_TIP).orEmpty()
            } else {
                getStartTip()
            },
            successful
        )

        isWarningDisplayed = false
    }

    @MainThread
    fun pickImageFromGallery() {
        systemGalleryOpener?.openGalleryForImage()
    }

    private var tipView: DataTipView? = null

    /**
     * Detaches listeners, hides each view and drops every reference, so nothing touches views of a
     * torn-down layout. The dependencies are cleared last; afterwards requireContext throws and
     * the ?.-guarded methods do nothing. The gallery opener, pending URI and state flags are kept.
     */
    fun release() {
        flashlightButton?.let { imageView: ImageView ->
            imageView.setOnTouchListener(null)
            imageView.setOnClickListener(null)
            imageView.setVisible(false)
        }
        flashlightButton = null

        flashlightTextView?.let { textView: TextView ->
            textView.setOnTouchListener(null)
            textView.setOnClickListener(null)
            textView.setVisible(false)
        }
        flashlightTextView = null

        galleryButton?.let { button: View ->
            button.setOnClickListener(null)
            button.setVisible(false)
        }
        galleryButton = null

        cancelButton?.let { button: View ->
            button.setOnClickListener(null)
            button.setVisible(false)
        }
        cancelButton = null

        topOverlay?.setVisible(false)
        topOverlay = null

        bottomOverlay?.setVisible(false)
        bottomOverlay = null

        languagesImageView?.let { imageView: ImageView ->
            imageView.setOnTouchListener(null)
            imageView.setOnClickListener(null)
            imageView.setVisible(false)
        }
        languagesImageView = null

        languagesTextView?.let { textView: TextView ->
            textView.setOnTouchListener(null)
            textView.setOnClickListener(null)
            textView.setVisible(false)
        }
        languagesTextView = null

        captureButton?.let { imageView: StateCaptureButton ->
            imageView.setOnClickListener(null)
            imageView.setVisible(false)
        }
        captureButton = null

        manualCaptureButton?.let { imageView: ImageView ->
            imageView.setOnClickListener(null)
            imageView.setVisible(false)
        }
        manualCaptureButton = null

        recognitionProgressView?.setVisible(false)
        recognitionProgressView = null

        recognitionProgressTextView?.setVisible(false)
        recognitionProgressTextView = null

        recognitionProgressMark?.setVisible(false)
        recognitionProgressMark = null

        recognitionProgressAnimation?.cancel()
        recognitionProgressAnimation = null

        areaOfInterestView?.let { areaOfInterestView ->
            areaOfInterestView.setVisible(false)
            areaOfInterestView.setListener(null)
        }
        areaOfInterestView = null

        cornersWithProgressView?.setVisible(false)
        cornersWithProgressView = null

        tipView?.setVisible(false)
        tipView = null

        buttonsLayout?.setVisible(false)
        buttonsLayout = null

        insetOverlayTop?.setVisible(false)
        insetOverlayTop = null
        insetOverlayBottom?.setVisible(false)
        insetOverlayBottom = null
        insetOverlayLeft?.setVisible(false)
        insetOverlayLeft = null
        insetOverlayRight?.setVisible(false)
        insetOverlayRight = null

        progressView?.setVisible(false)
        progressView = null

        this.dependencies = null
    }

    /**
     * A profile change can change the languages label and visibility, the area-of-interest ratios
     * and the gallery button visibility, so all of them are refreshed. It does nothing without
     * dependencies.
     */
    fun onProfileChanged() {
        dependencies?.uiSettings?.let { uiSettings ->
            updateLanguagesButtonText(uiSettings)
            updateLanguagesView()
            areaOfInterestView?.let { updateAreaOfInterestValue(it) }
            dependencies?.uiSettings?.isGalleryButtonVisible?.let { isGalleryButtonVisible: Boolean ->
                galleryButton?.setVisible(isGalleryButtonVisible)
            }
        }
    }

    /**
     * Only the languages label and the button's visibility and enabled state depend on the
     * language selection.
     */
    fun onLanguagesChanged() {
        dependencies?.uiSettings?.let { uiSettings ->
            updateLanguagesButtonText(uiSettings)
            updateLanguagesView()
        }
    }

    /**
     * Joins the short name of each recognition language with ", "; for example, two languages give
     * "A, B" from their short names. An empty list gives empty text.
     */
    fun updateLanguagesButtonText(uiSettings: UISettings) {
        val languageSettings = uiSettings.xmlUISettings.language
        val languagesText = settingsRepository.data.recognitionLanguages.joinToString(
            separator = ", "
        ) { language -> languageSettings.getShortName(language) }
        languagesTextView?.text = languagesText
    }

    /**
     * Runs only while registered by onScreenVisible. New insets or visibility can move the area of
     * interest, so the owner is told it may have changed.
     */
    override fun onChange(uiSettings: UISettings) {
        updateViewsSettings(uiSettings)
        areaOfInterestListener.onAreaOfInterestPossibleChange()
    }

    /**
     * Implemented by the owner. It hears possible area changes after settings updates, and the
     * start and end of the user's drag on the area of interest.
     */
    interface AreaOfInterestListener {
        fun onAreaOfInterestPossibleChange()
        fun onAreaOfInterestChangeStarted()
        fun onAreaOfInterestChangeEnded()
    }

}
