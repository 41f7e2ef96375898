/*
 * Saves a captured page from the shared crop preview into the multipage repository. onStart
 * registers for dependencies and shows the image, a tip and the first boundary. save forwards the
 * payload, stored image and boundary to the repository with this presenter as callback.
 * onPageSaved, or a page update during a save in progress, leads to handlePageSaved. That closes
 * the preview, may open the page viewer and moves the state from SAVING to SAVED. A save error
 * returns the state to IDLE.
 */
package com.mitavik.mobile.uicomponents.internal.ui.screen.multipage.preview

import android.content.Context
import android.graphics.Bitmap

import com.mitavik.mobile.rtr.Engine
import com.mitavik.mobile.uicomponents.R
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.CaptureModeHolder
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.CapturePageInfo
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.OnPageSavedLogic
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.Page
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.PageRepository
import com.mitavik.mobile.uicomponents.internal.ui.navigation.ScreenNavigator
import com.mitavik.mobile.uicomponents.internal.ui.screen.multipage.viewer.PageViewerFragment
import com.mitavik.mobile.uicomponents.internal.ui.screen.preview.PreviewCropPresenter
import com.mitavik.mobile.uicomponents.internal.ui.screen.preview.PreviewCropStorage
import com.mitavik.mobile.uicomponents.internal.ui.screen.preview.PreviewImageCropView
import com.mitavik.mobile.uicomponents.internal.ui.screen.preview.PreviewState
import com.mitavik.mobile.uicomponents.internal.ui.widget.capture.UISettings
import com.mitavik.mobile.uicomponents.internal.utils.DependencyInstances
import com.mitavik.mobile.uicomponents.internal.utils.ImmutablePoint
import com.mitavik.mobile.uicomponents.internal.utils.serviceLocator

internal class CropPresenter(
    view: PreviewImageCropView,
    storage: PreviewCropStorage,
    engine: Engine,
    private val context: Context
) : PreviewCropPresenter(view, storage, engine),
    PageRepository.UpdateListener,
    PageRepository.SaveCallback {

    /**
     * Set only between onDependenciesAvailable and onDependenciesMustBeReleased; calls made
     * outside that span do nothing.
     */
    private var pageRepository: PageRepository? = null

    private var onPageSavedLogic: OnPageSavedLogic? = null

    override fun onDependenciesAvailable(dependencyInstances: DependencyInstances) {
        super.onDependenciesAvailable(dependencyInstances)
        pageRepository = dependencyInstances.getInstance(PageRepository::class.java)
        onPageSavedLogic = OnPageSavedLogic(
            dependencyInstances.getInstance(CaptureModeHolder::class.java)
        )
        // A save already underway when dependencies arrive is finished through the update
        // listener, so the next onPagesUpdated completes it.
        if (storage.state == PreviewState.SAVING) {
            pageRepository?.addListener(this)
        }
    }

    override fun onDependenciesMustBeReleased() {
        // The listener is removed while the repository is still held, so it is not left registered
        // after release.
        pageRepository?.removeListener(this)
        pageRepository = null
        onPageSavedLogic = null
        super.onDependenciesMustBeReleased()
    }

    override fun onPagesUpdated(pages: List<Page>) {
        // The listener is one-shot and removed on the first update; no page id is known here, so
        // the viewer gets null.
        pageRepository?.removeListener(this)
        handlePageSaved(pages.size)
    }

    override fun onPageSaved(pageId: String, pages: List<Page>) {
        handlePageSaved(pages.size, pageId)
    }

    /**
     * Acts only while saving and only if the fragment manager can still commit. Otherwise it does
     * nothing and the state stays SAVING.
     */
    private fun handlePageSaved(pageCount: Int, pageId: String? = null) {
        if (storage.state == PreviewState.SAVING) {
            onPageSavedLogic?.let { onPageSavedLogic ->
                screenNavigator?.let { screenNavigator ->
                    if (!screenNavigator.fragmentManager.isStateSaved) {
                        view.close()
                        // The id is stored before the decision, so OnPageSavedLogic can use it
                        // when choosing whether to show the viewer.
                        onPageSavedLogic.startViewerPageId = pageId
                        // Whether the viewer opens depends on the page count passed in, such as
                        // the size of the list from onPageSaved.
                        if (onPageSavedLogic.shouldShowPageViewerAfterSave(pageCount)) {
                            screenNavigator.fragmentManager
                                .beginTransaction()
                                .replace(
                                    screenNavigator.containerId,
                                    PageViewerFragment.newInstance(pageId)
                                )
                                .addToBackStack("page_viewer_fragment")
                                .commit()
                        }
                        // SAVED is set only after closing and any navigation, so a repeated
                        // callback finds a state other than SAVING and does nothing.
                        storage.state = PreviewState.SAVED
                    }
                }
            }
        }
    }

    override fun onPageException(throwable: Throwable) {
        // The page was not saved: the error is shown as the tip and the preview leaves the saving
        // state, so it can be accepted again or closed.
        view.showProgress(visible = false)
        view.showTip(throwable.message.orEmpty())
        storage.state = PreviewState.IDLE
    }

    override fun onImageProcessed(image: Bitmap, successful: Boolean) {
    }

    /**
     * The base save runs first. The payload must be a CapturePageInfo or the cast throws, and the
     * repository receives the stored image with the boundary.
     */
    override fun save(bitmap: Bitmap, documentBoundary: List<ImmutablePoint>) {
        super.save(bitmap, documentBoundary)
        pageRepository?.save(
            storage.payload as CapturePageInfo,
            storage.image,
            documentBoundary,
            this
        )
    }

    /**
     * The listener is registered here with this class's own set, which includes CaptureModeHolder
     * for OnPageSavedLogic. The image, tip and boundary are then shown at once, before
     * dependencies arrive.
     */
    override fun onStart() {
        serviceLocator.registerListener(
            this, setOf(
                PageRepository::class.java,
                CaptureModeHolder::class.java,
                ScreenNavigator::class.java,
                UISettings::class.java
            )
        )
        view.showImage(storage.image)
        view.showTip(context.getString(R.string.uic_ics_crop_tip))
        showBoundaryForFirstTime()
    }
}
