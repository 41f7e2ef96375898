/*
 * Runs the crop screen for one stored page. onStart registers for dependencies, and
 * onDependenciesAvailable then asks the repository for the page. onPageLoaded reads the page's
 * rotation and size and requests the original bitmap, and onLoaded shows that bitmap with the
 * page's boundary. Three boundaries (auto-detected, full-image and shown) are kept in the
 * coordinates of the displayed, possibly rotated, bitmap, and each change goes through
 * showBoundary. Accepting hands the image, rotation and shown boundary to the repository, and the
 * view closes once cropping finishes or loading fails.
 */
package com.mitavik.mobile.uicomponents.internal.ui.screen.multipage.page

import android.graphics.Bitmap
import android.graphics.Point

import com.mitavik.mobile.uicomponents.internal.scenario.common.DocumentBoundaryData
import com.mitavik.mobile.uicomponents.internal.scenario.common.DocumentBoundaryRotation
import com.mitavik.mobile.uicomponents.internal.scenario.common.ImageEditor
import com.mitavik.mobile.uicomponents.internal.scenario.common.toFullDocumentBoundary
import com.mitavik.mobile.uicomponents.internal.scenario.data.converters.normalizeAngle
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.ImageLoader
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.Page
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.PageRepository
import com.mitavik.mobile.uicomponents.internal.ui.navigation.ScreenNavigator
import com.mitavik.mobile.uicomponents.internal.ui.widget.capture.UISettings
import com.mitavik.mobile.uicomponents.internal.utils.DependencyInstances
import com.mitavik.mobile.uicomponents.internal.utils.ImmutablePoint
import com.mitavik.mobile.uicomponents.internal.utils.ImmutableSize
import com.mitavik.mobile.uicomponents.internal.utils.LifecycleServiceLocator
import com.mitavik.mobile.uicomponents.internal.utils.serviceLocator
import com.mitavik.mobile.uicomponents.internal.utils.toImmutablePoint

import java.lang.ref.WeakReference
import kotlin.math.abs

internal class CropPresenter(
    private val view: CropView,
    private val pageId: String
) : LifecycleServiceLocator.Listener,
    ImageLoader.Callback,
    PageRepository.PageCroppedCallback,
    PageRepository.LoadPageCallback {

    /**
     * originalBoundary backs the auto-crop button and fullBoundary the full-crop button; rotate90
     * turns both along with the shown boundary.
     */
    private var originalBoundary: List<ImmutablePoint> = listOf()
    private var fullBoundary: List<ImmutablePoint> = listOf()
    private var shownBoundary: List<ImmutablePoint> = listOf()

    /**
     * Placeholder until onPageLoaded sets the page's original size; rotate90 touches boundaries
     * only once size.isNotEmpty() holds.
     */
    private var size: ImmutableSize = ImmutableSize(-1, -1)

    private var image: Bitmap? = null
    private var imageEditor: ImageEditor? = null
    private var page: Page? = null

    /**
     * originalRotation is the rotation stored with the page, and rotation is the current one;
     * their difference tells how far the loaded original bitmap must be turned.
     */
    private var originalRotation: Int = 0
    private var rotation: Int = 0

    private var pageRepository: PageRepository? = null
    private var imageLoader: ImageLoader? = null

    fun onStart() {
        serviceLocator.registerListener(
            this, setOf(
                PageRepository::class.java, ScreenNavigator::class.java, ImageLoader::class.java,
                UISettings::class.java
            )
        )
    }

    fun onStop() {
        serviceLocator.unregisterListener(this)
    }

    override fun onDependenciesAvailable(dependencyInstances: DependencyInstances) {
        pageRepository = dependencyInstances.getInstance(PageRepository::class.java)
        dependencyInstances.getInstance(ScreenNavigator::class.java)
        imageLoader = dependencyInstances.getInstance(ImageLoader::class.java)
        val settings = dependencyInstances.getInstance(UISettings::class.java)
        settings.windowInsets?.let { windowInsets -> view.applyWindowInsets(windowInsets) }
        view.applyStringsFromXmlSettings(settings.xmlUISettings)
        view.applyStringsFromXmlSettings(settings.xmlUISettings)
        // A WeakReference does not keep the presenter reachable while the repository holds the
        // callback.
        val self = WeakReference<PageRepository.LoadPageCallback>(this)
        pageRepository?.loadPage(pageId, self)
        // The progress stays visible until onLoaded hides it.
        view.showProgress(true)
    }

    override fun onDependenciesMustBeReleased() {
        imageLoader = null
        pageRepository = null
    }

    override fun onLoadFailed(pageId: String) {
        view.close()
    }

    override fun onPageLoaded(page: Page?) {
        if (page == null) {
            view.close()
            return
        }
        this.page = page
        originalRotation = page.rotation
        rotation = originalRotation
        view.showRotation(rotation)
        originalBoundary = page.originalDocumentBoundaryData.documentBoundary
        size = page.originalDocumentBoundaryData.size
        fullBoundary = size.toFullDocumentBoundary()
        val self = WeakReference<ImageLoader.Callback>(this)
        // The bitmap is requested only after the page, so rotation and size are set when onLoaded
        // runs.
        imageLoader?.loadOriginal(pageId, self)
    }

    override fun onLoaded(pageId: String, image: Bitmap, imageEditor: ImageEditor) {
        view.showProgress(false)
        this.imageEditor = imageEditor
        // rotate90 may run before the bitmap arrives and change only size and rotation, so the
        // bitmap catches up here; e.g. originalRotation 0 and rotation 90 turn it by 90.
        val rotateBitmap = if (rotation == originalRotation) {
            image
        } else {
            imageEditor.rotateBitmap(image, rotation - originalRotation)
        }
        view.showImage(rotateBitmap)
        this.image = rotateBitmap

        // Starts from the page's current boundary, which is measured in the original, unrotated
        // size.
        page?.let { page ->
            var boundaryData = DocumentBoundaryData(
                page.documentBoundary,
                page.originalDocumentBoundaryData.size
            )
            // The page's boundary is turned as the bitmap was, so it matches the size and the
            // reference boundaries that rotate90 already turned.
            repeat(normalizeAngle(rotation - originalRotation) / 90) {
                boundaryData = DocumentBoundaryRotation.rotateClockwiseWithSize(boundaryData)
            }
            showBoundary(boundaryData)
        }
    }

    /**
     * Each call turns the image, all three boundaries and the size clockwise by a quarter. Without
     * a loaded size, only the image (if any) turns and rotation is unchanged.
     */
    fun rotate90() {
        val image = image
        if (image != null) {
            // An image without an editor cannot be turned, so this throws IllegalStateException.
            val rotatedImage = imageEditor?.rotateBitmap(image, 90) ?: throw IllegalStateException()
            view.showImage(rotatedImage)
            this.image = rotatedImage
        }
        if (size.isNotEmpty()) {
            fullBoundary = DocumentBoundaryRotation.rotateClockwise(fullBoundary, size)
            originalBoundary = DocumentBoundaryRotation.rotateClockwise(originalBoundary, size)
            val boundaryData = DocumentBoundaryData(shownBoundary, size)
            val rotatedData = DocumentBoundaryRotation.rotateClockwiseWithSize(boundaryData)
            showBoundary(rotatedData)
            // The size is replaced only after the turns above, which all need the size from before
            // this turn.
            size = rotatedData.size
            rotation = normalizeAngle(rotation + 90)
        }
        view.showRotation(rotation)
    }

    /**
     * Called when the user moves the boundary. It only records the boundary, without sending it
     * back to the view, and updates the buttons. For example, a boundary within 5 of fullBoundary
     * at every corner disables the full-crop button.
     */
    fun onBoundaryChange(boundary: List<Point>) {
        shownBoundary = boundary.map(Point::toImmutablePoint)
        val isShownNotFull = !shownBoundary.areBoundariesClose(fullBoundary)
        val isShownNotOriginal = !shownBoundary.areBoundariesClose(originalBoundary)
        view.setCropButtonsEnabled(isShownNotFull, isShownNotOriginal)
    }

    /**
     * The boundary, original boundary and size are all given in the coordinates of the rotated
     * image; image may still be null if the bitmap has not loaded.
     */
    fun onAcceptClick() {
        pageRepository?.cropPage(
            pageId, image, rotation, shownBoundary,
            DocumentBoundaryData(originalBoundary, size), WeakReference(this)
        )
        view.showProgress(true)
    }

    fun onCloseClick() {
        view.close()
    }

    fun onFullCropClick() {
        showBoundary(DocumentBoundaryData(fullBoundary, size))
    }

    fun onAutoCropClick() {
        showBoundary(DocumentBoundaryData(originalBoundary, size))
    }

    override fun onPageCropped() {
        view.close()
    }

    /**
     * Every programmatic boundary change comes through here, so the view, shownBoundary and the
     * button states stay in step.
     */
    private fun showBoundary(documentBoundaryData: DocumentBoundaryData) {
        view.showBoundary(documentBoundaryData)
        shownBoundary = documentBoundaryData.documentBoundary
        // Before a page loads, all lists are empty, so both checks find them close and both
        // buttons are disabled.
        view.setCropButtonsEnabled(
            !shownBoundary.areBoundariesClose(fullBoundary),
            !shownBoundary.areBoundariesClose(originalBoundary)
        )
    }

    // Close means every point differs by at most 5 on each axis from the matching point
    private fun List<ImmutablePoint>.areBoundariesClose(another: List<ImmutablePoint>) =
        withIndex().all { (index, point) ->
            abs(point.x - another[index].x) <= 5 && abs(point.y - another[index].y) <= 5
        }
}
