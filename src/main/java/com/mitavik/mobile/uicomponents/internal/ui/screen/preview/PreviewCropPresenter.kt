/*
 * Drives the crop preview screen: crop state lives in PreviewCropStorage, and each change is
 * pushed to the view. onStart registers for ScreenNavigator and UISettings, shows the bitmap and
 * picks the first boundary; onStop unregisters. rotate90 wraps a stop/start cycle around rotating
 * the boundaries and the bitmap. Accepting passes the boundary to save, which in this class only
 * shows progress and sets the SAVING state. Crop buttons are enabled only when the shown boundary
 * differs from the full or original boundary.
 */
package com.mitavik.mobile.uicomponents.internal.ui.screen.preview

import android.graphics.Bitmap
import android.graphics.Point

import com.mitavik.mobile.rtr.Engine
import com.mitavik.mobile.uicomponents.internal.scenario.common.DocumentBoundaryData
import com.mitavik.mobile.uicomponents.internal.scenario.common.DocumentBoundaryRotation
import com.mitavik.mobile.uicomponents.internal.scenario.common.ImageEditor
import com.mitavik.mobile.uicomponents.internal.scenario.common.ImageProcessCallback
import com.mitavik.mobile.uicomponents.internal.scenario.common.toFullDocumentBoundary
import com.mitavik.mobile.uicomponents.internal.scenario.data.converters.normalizeAngle
import com.mitavik.mobile.uicomponents.internal.ui.navigation.ScreenNavigator
import com.mitavik.mobile.uicomponents.internal.ui.widget.capture.UISettings
import com.mitavik.mobile.uicomponents.internal.utils.DependencyInstances
import com.mitavik.mobile.uicomponents.internal.utils.ImmutablePoint
import com.mitavik.mobile.uicomponents.internal.utils.ImmutableSize
import com.mitavik.mobile.uicomponents.internal.utils.LifecycleServiceLocator
import com.mitavik.mobile.uicomponents.internal.utils.isClose
import com.mitavik.mobile.uicomponents.internal.utils.immutableSize
import com.mitavik.mobile.uicomponents.internal.utils.serviceLocator
import com.mitavik.mobile.uicomponents.internal.utils.toImmutablePoint

/**
 * Presenter of the crop preview screen, interacting with view and storage.
 */
internal abstract class PreviewCropPresenter(
        val view: PreviewImageCropView,
        val storage: PreviewCropStorage,
        private val engine: Engine
) : LifecycleServiceLocator.Listener, ImageProcessCallback {

    /**
     * Non-null only between onDependenciesAvailable and onDependenciesMustBeReleased.
     */
    var screenNavigator: ScreenNavigator? = null
    /**
     * Covers the whole bitmap; rotate90 recomputes it because width and height swap.
     */
    private var fullBoundary = storage.image.immutableSize.toFullDocumentBoundary()
    /**
     * Used by showBoundary to pair points with image dimensions; must follow the current bitmap.
     */
    var size = storage.image.immutableSize

    /**
     * A null boundary closes the screen without saving; otherwise the points are converted and
     * saved against the current bitmap.
     */
    fun onAcceptClick(documentBoundary: List<Point>?) {
        // If there is no boundary, then we can just close the screen.
        documentBoundary
                ?.map { it.toImmutablePoint() }
                ?.let { save(storage.image, it) }
                ?: view.close()
    }

    fun onAutoCropClick() {
        // Does nothing when no original boundary is stored.
        storage.originalBoundary?.let { showBoundary(it) }
    }

    fun onBoundaryChange(boundary: List<Point>) {
        // Only storage and the buttons are updated, because the view already shows the edited
        // boundary.
        storage.shownBoundary = boundary.map { it.toImmutablePoint() }
        updateCropButtonsEnabled()
    }

    fun onCancelClick() = view.close()

    override fun onDependenciesAvailable(dependencyInstances: DependencyInstances) {
        screenNavigator = dependencyInstances.getInstance<ScreenNavigator>()
        dependencyInstances.getInstance<UISettings>().apply {
            windowInsets?.let(view::applyWindowInsets)
            view.applyStringsFromXmlSettings(xmlUISettings)
        }
    }

    override fun onDependenciesMustBeReleased() {
        screenNavigator = null
    }

    fun onFullCropClick() {
        showBoundary(fullBoundary)
    }

    open fun onStart() {
        // The image is set before the boundary is shown.
        serviceLocator.registerListener(this, setOf(ScreenNavigator::class.java, UISettings::class.java))
        view.showImage(storage.image)
        showBoundaryForFirstTime()
    }

    open fun onStop(isRestart: Boolean = false) {
        serviceLocator.unregisterListener(this)
    }

    /**
     * Rotates captured image by 90 degrees clockwise
     *
     * @return [Int] orientation in degrees after image rotation. it can have one of these values
     * [0][ExifInterface.ORIENTATION_NORMAL], [90][ExifInterface.ORIENTATION_ROTATE_90]
     * [180][ExifInterface.ORIENTATION_ROTATE_180], [270][ExifInterface.ORIENTATION_ROTATE_270]
     */
    fun rotate90(): Int = with(storage) {
        orientation = normalizeAngle(orientation + 90)
        // Unregisters first; the onStart call at the end re-registers and redraws with the rotated
        // data.
        onStop(true)
        // Captured before the bitmap is replaced, so boundaries rotate within the pre-rotation
        // dimensions.
        val size = ImmutableSize(image.width, image.height)

        originalBoundary?.let {
            originalBoundary = DocumentBoundaryData(it, size).let { data ->
                DocumentBoundaryRotation.rotateClockwise(data.documentBoundary, data.size)
            }
        }

        shownBoundary?.let {
            shownBoundary = DocumentBoundaryData(it, size).let { data ->
                DocumentBoundaryRotation.rotateClockwise(data.documentBoundary, data.size)
            }
        }

        // Replaced only after both boundaries have been rotated.
        image = ImageEditor(this@PreviewCropPresenter.engine).rotateBitmap(image, 90)

        // Example: an 800x600 bitmap becomes 600x800, and the full boundary is rebuilt from the
        // new size.
        this@PreviewCropPresenter.size = storage.image.immutableSize
        fullBoundary = storage.image.immutableSize.toFullDocumentBoundary()
        onStart()
        // The block's last expression, so rotate90 returns the updated orientation.
        orientation
    }

    open fun save(bitmap: Bitmap, documentBoundary: List<ImmutablePoint>) {
        // Subclasses override this to do the real save after this base step.
        view.showProgress(visible = true)
        storage.state = PreviewState.SAVING
    }

    fun showBoundary(boundary: List<ImmutablePoint>) {
        storage.shownBoundary = boundary

        val documentBoundaryData = DocumentBoundaryData(boundary, size)

        view.showBoundary(documentBoundaryData)
        updateCropButtonsEnabled()
    }

    fun showBoundaryForFirstTime() {
        with(storage) {
            // Prefers the shown boundary, then the original. Only when both are null does the also
            // block run, storing the full boundary as the original so auto crop later has a
            // target.
            this@PreviewCropPresenter.showBoundary(shownBoundary
                    ?: originalBoundary
                    ?: fullBoundary
                            .also { originalBoundary = fullBoundary })
        }
    }

    fun updateCropButtonsEnabled() {
        with(storage) {
            // Example: on a first start with no detected boundary, shown, original and full are
            // all equal, so both buttons are disabled.
            val enableFullCrop = !shownBoundary.isClose(fullBoundary)
            val enableAutoCrop = !shownBoundary.isClose(originalBoundary)
            view.setCropButtonsEnabled(enableFullCrop, enableAutoCrop)
        }
    }
}
