/*
 * Drives a multi-page image viewer screen. It waits for its dependencies through the service
 * locator, turns the repository's pages into an array of page view models, and turns user actions
 * into changes of the shared capture mode before closing the view. onStart registers and onStop
 * unregisters the presenter. When the dependencies arrive, it saves the mode's session limit,
 * resets that limit to Free and subscribes to page updates, so each onPagesUpdated rebuilds
 * pageViewModels and the selected index. Repository edits show a progress view and rely on the
 * next page update to refresh the screen and hide it.
 */
package com.mitavik.mobile.uicomponents.internal.ui.screen.multipage.viewer

import com.mitavik.mobile.uicomponents.internal.scenario.multipage.CaptureLimit
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.CaptureModeHolder
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.ImageLoader
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.Page
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.PageRepository
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.PageSettingsHolder
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.SessionLimit
import com.mitavik.mobile.uicomponents.internal.ui.navigation.BackHandler
import com.mitavik.mobile.uicomponents.internal.ui.navigation.BackListener
import com.mitavik.mobile.uicomponents.internal.ui.navigation.ScreenNavigator
import com.mitavik.mobile.uicomponents.internal.ui.screen.multipage.page.CropFragment
import com.mitavik.mobile.uicomponents.internal.ui.screen.multipage.viewer.PageViewModel.AddPages
import com.mitavik.mobile.uicomponents.internal.ui.screen.multipage.viewer.PageViewModel.Captured
import com.mitavik.mobile.uicomponents.internal.ui.screen.multipage.viewer.PageViewModel.NotCaptured
import com.mitavik.mobile.uicomponents.internal.ui.widget.capture.UISettings
import com.mitavik.mobile.uicomponents.internal.utils.DependencyInstances
import com.mitavik.mobile.uicomponents.internal.utils.LifecycleServiceLocator
import com.mitavik.mobile.uicomponents.internal.utils.serviceLocator
import com.mitavik.mobile.uicomponents.scenario.MultiPageImageCaptureScenario.ResourceType.ADD_PAGE_TIP
import com.mitavik.mobile.uicomponents.scenario.MultiPageImageCaptureScenario.ResourceType.PAGE_TITLE

/**
 * When startPageId is given, it takes precedence over selectedPageIndex on the first page update
 * and is then cleared.
 */
internal class PageViewerPresenter(
    private val view: PageViewerView,
    private var startPageId: String?,
    private var selectedPageIndex: Int
) :
    LifecycleServiceLocator.Listener,
    PageRepository.UpdateListener,
    BackHandler {

    private var modeHolder: CaptureModeHolder? = null
    private var screenNavigator: ScreenNavigator? = null
    private var pageSettingsHolder: PageSettingsHolder? = null
    private var uiSettings: UISettings? = null
    private var pageRepository: PageRepository? = null
    private var actions: PageViewerActions? = null
    /**
     * Rebuilt on every page update. In ordered fixed-limit mode it has exactly pageCount slots;
     * otherwise it holds one model per page, plus possibly a trailing AddPages entry.
     */
    private var pageViewModels: Array<PageViewModel> = arrayOf()
    private var backListener: BackListener? = null
    /**
     * Set only in onPagesUpdated. It chooses which capture button is visible and makes a back
     * press call onClose.
     */
    private var isCaptureLimitReached: Boolean = false
    /**
     * Session limit the mode held when the screen opened. It is kept here because the mode itself
     * is reset to Free once dependencies arrive, and it is later used to pick the initial page.
     */
    private var openedSessionLimit: SessionLimit = SessionLimit.Free

    fun onStart() {
        serviceLocator.registerListener(
            listener = this,
            requiredDependencies = setOf(
                PageRepository::class.java,
                ScreenNavigator::class.java,
                ImageLoader::class.java,
                CaptureModeHolder::class.java,
                PageViewerActions::class.java,
                PageSettingsHolder::class.java,
                BackListener::class.java,
                UISettings::class.java
            )
        )
    }

    fun onStop() {
        serviceLocator.unregisterListener(this)
    }

    override fun onDependenciesAvailable(dependencyInstances: DependencyInstances) {
        with(dependencyInstances) {
            screenNavigator = getInstance<ScreenNavigator>()
            modeHolder = getInstance<CaptureModeHolder>()
                .also {
                    // Read the incoming limit before overwriting it, because onPagesUpdated needs
                    // it to choose the first selected page.
                    openedSessionLimit = it.mode.sessionLimit
                    it.mode = it.mode.copy(sessionLimit = SessionLimit.Free)
                }
            actions = getInstance()
            pageSettingsHolder = getInstance<PageSettingsHolder>()
            pageRepository = getInstance()
            view.initPagerAdapter(getInstance<ImageLoader>())
            val uiSettings = getInstance<UISettings>()
            uiSettings.windowInsets?.let { view.applyWindowInsets(it) }
            this@PageViewerPresenter.uiSettings = uiSettings
            view.updateTint(uiSettings.theme.multiPageEditorButtonColorRes)
            view.showMode(uiSettings.xmlUISettings, modeHolder!!.mode)
            // Subscribed only after modeHolder and uiSettings are assigned, because onPagesUpdated
            // returns early while either is null.
            pageRepository?.addListener(this@PageViewerPresenter)
            view.applyStringsFromXmlSettings(uiSettings.xmlUISettings)
            // Registers this presenter as the back handler; it is removed again in
            // onDependenciesMustBeReleased.
            backListener = getInstance<BackListener>().also { it.set(this@PageViewerPresenter) }
        }
    }

    /**
     * After this runs, later callbacks hit the null guards and do nothing. selectedPageIndex goes
     * back to NO_INDEX, so the next update chooses an index again from the opened session limit.
     */
    override fun onDependenciesMustBeReleased() {
        uiSettings = null
        pageRepository?.removeListener(this)
        pageRepository = null
        pageSettingsHolder = null
        actions = null
        selectedPageIndex = NO_INDEX
        pageViewModels = arrayOf()
        modeHolder = null
        screenNavigator = null
        backListener?.remove(this)
        backListener = null
    }

    override fun onPagesUpdated(pages: List<Page>) {
        val modeHolder = modeHolder ?: return
        val uiSettings = uiSettings?.xmlUISettings ?: return
        // With no pages in unordered mode there is nothing to show, so the view closes. Ordered
        // mode continues and shows placeholders.
        if (pages.isEmpty() && !modeHolder.mode.ordered) {
            view.close()
            return
        }
        val mode = modeHolder.mode
        val captureLimit = mode.captureLimit
        val isOrderedMode = mode.ordered
        val sessionLimit = openedSessionLimit
        pageViewModels = if (captureLimit is CaptureLimit.Fixed) {
            if (isOrderedMode) {
                // Each page is placed at its own index. For example, pageCount 3 with captured
                // indices 0 and 2 gives Captured, NotCaptured with the tip for slot 1, then
                // Captured.
                val pageViewModels = arrayOfNulls<PageViewModel>(captureLimit.pageCount)
                pages.forEach {
                    pageViewModels[it.index] = toViewModel(it)
                }
                // Slots without a captured page get a placeholder with a tip
                val pageUISettings = pageSettingsHolder?.uiSettings
                for (i in 0 until captureLimit.pageCount) {
                    if (pageViewModels[i] == null && pageUISettings != null) {
                        val tip = pageUISettings.getString(ADD_PAGE_TIP, i) ?: ""
                        pageViewModels[i] = NotCaptured(tip)
                    }
                }
                pageViewModels.requireNoNulls()
            } else {
                val xmlUISettings = this.uiSettings?.xmlUISettings ?: error("UISettings not set")
                // While there is still room, an AddPages entry is appended. For example, a limit
                // of 5 with 3 pages gives 4 models, with AddPages last; at 5 pages, none is added.
                if (pages.size < captureLimit.pageCount) {
                    val pageViewModels = mutableListOf<PageViewModel>()
                    pageViewModels.addAll(pages.map(::toViewModel))
                    pageViewModels.add(AddPages(xmlUISettings.multiPageImage.editorAddMorePages))
                    pageViewModels.toTypedArray()
                } else {
                    pages.map(::toViewModel).toTypedArray()
                }
            }
        } else {
            // Without a fixed limit there is one Captured model per page and no placeholder.
            pages.map(::toViewModel).toTypedArray()
        }
        // The start page applies only once. If its id is not found, the helper returns 0.
        if (startPageId != null) {
            selectedPageIndex = indexOfPageIdInPageViewModels(pageViewModels, startPageId!!)
            startPageId = null
        }
        // When no index has been chosen yet, the opened session limit picks one: the slot being
        // taken or retaken, or the position of the page being retaken. Free yields NO_INDEX, which
        // becomes 0 below.
        if (selectedPageIndex == NO_INDEX) {
            selectedPageIndex = when (sessionLimit) {
                is SessionLimit.Free -> NO_INDEX
                is SessionLimit.TakeOrdered -> sessionLimit.index
                is SessionLimit.RetakeOrdered -> sessionLimit.index
                is SessionLimit.RetakeUnordered -> indexOfPageIdInPageViewModels(
                    pageViewModels,
                    sessionLimit.pageId
                )
            }
            if (selectedPageIndex == NO_INDEX) {
                selectedPageIndex = 0
            }
        }
        // Only Captured models count, not placeholders or AddPages. For example, a limit of 3 with
        // 2 captured pages leaves this false.
        isCaptureLimitReached = captureLimit is CaptureLimit.Fixed &&
                pageViewModels.count { it is Captured } >= captureLimit.pageCount
        view.showProgressView(false)
        view.showPages(pageViewModels, selectedPageIndex, uiSettings)
        showPageNumber()
        updateActionState()
    }

    fun onPageSelected(position: Int) {
        selectedPageIndex = position
        showPageNumber()
        updateActionState()
    }

    /**
     * Closes the viewer with a session limit that targets the selected slot in ordered mode, or no
     * particular slot otherwise. The editor start page is cleared.
     */
    fun onPagePlaceholderClick() {
        modeHolder?.let {
            it.mode =
                it.mode.copy(
                    sessionLimit =
                    if (it.mode.ordered) {
                        SessionLimit.TakeOrdered(selectedPageIndex)
                    } else {
                        SessionLimit.Free
                    }
                )
            it.startAsEditorPageId = null
            view.close()
        }
    }

    fun onRetakeClick() {
        // Placeholders, the AddPages entry and out-of-range indices cannot be retaken, so the
        // method returns without changing the mode.
        if (selectedPageIndex < 0 || pageViewModels.size <= selectedPageIndex) return
        val pageId = (pageViewModels[selectedPageIndex] as? Captured)?.pageId ?: return
        modeHolder?.let {
            it.mode =
                it.mode.copy(
                    sessionLimit =
                    if (it.mode.ordered) {
                        SessionLimit.RetakeOrdered(pageId, selectedPageIndex)
                    } else {
                        SessionLimit.RetakeUnordered(pageId)
                    }
                )
            // Unlike the placeholder path, this keeps the retaken page as the editor start page.
            it.startAsEditorPageId = pageId
            view.close()
        }
    }

    fun onDeleteAllClick() {
        uiSettings?.xmlUISettings?.let { view.showDeleteAllConfirmationDialog(it) }
    }

    /**
     * The progress view stays visible until the repository's update reaches onPagesUpdated, which
     * hides it again.
     */
    fun onDeleteAllConfirmed() {
        modeHolder?.let {
            it.mode = it.mode.copy(sessionLimit = SessionLimit.Free)
            pageRepository?.clear()
            view.showProgressView(true)
        }
    }

    /**
     * checkSelectedPage skips placeholders, so only a captured page opens the crop screen.
     */
    fun onCropClick() = checkSelectedPage { pageId ->
        screenNavigator?.let {
            // The crop screen replaces this one in the navigator's container. Because it is added
            // to the back stack, pressing back returns to the viewer.
            it.fragmentManager
                .beginTransaction()
                .replace(
                    it.containerId,
                    CropFragment.newInstance(pageId)
                )
                .addToBackStack(null)
                .commit()
        }
    }

    fun onRotateClick() = checkSelectedPage { pageId ->
        pageRepository?.rotatePageClockwise(pageId)
        view.showProgressView(true)
    }

    fun onDeletePageClick() {
        uiSettings?.xmlUISettings?.let { view.showDeletePageConfirmationDialog(it) }
    }

    fun onDeletePageConfirmed() = checkSelectedPage { pageId ->
        pageRepository?.deletePage(pageId)
        view.showProgressView(true)
    }

    fun onAddClick() {
        modeHolder?.let {
            it.mode =
                it.mode.copy(sessionLimit = SessionLimit.Free)
            view.close()
        }
    }

    fun onDoneClick() {
        actions?.onDone()
    }

    /**
     * Invokes the operation only when selectedPageIndex is in range and points at a Captured
     * model; otherwise it silently does nothing.
     */
    private fun checkSelectedPage(operation: (String) -> Unit) {
        if (selectedPageIndex < 0 || pageViewModels.size <= selectedPageIndex) return
        val model = pageViewModels[selectedPageIndex]
        if (model is Captured) {
            operation.invoke(model.pageId)
        }
    }

    private fun showPageNumber() {
        val uiSettings = uiSettings?.xmlUISettings ?: return
        val mode = modeHolder?.mode ?: return
        // When the mode has no capture limit, no page number is shown.
        val captureLimit = mode.captureLimit ?: return
        // With a fixed limit, the total is the limit itself, even if fewer pages exist. Otherwise
        // it is the model count, which then equals the number of pages.
        val pagesCount = if (captureLimit is CaptureLimit.Fixed) {
            captureLimit.pageCount
        } else {
            pageViewModels.size
        }
        view.showPageNumber(uiSettings, selectedPageIndex, pagesCount)
    }

    private fun toViewModel(page: Page): Captured {
        // The title is looked up by the page's index, so it is null when the page settings are
        // missing.
        val string =
            pageSettingsHolder?.uiSettings?.getString(PAGE_TITLE, page.index)
        return Captured(page.pageId, string)
    }

    fun onActionsPopupMenuClick() {
        val xmlUISettings = uiSettings?.xmlUISettings ?: return
        val isSelectedPageCaptured =
            if (selectedPageIndex < 0 || pageViewModels.size <= selectedPageIndex) {
                false
            } else {
                pageViewModels[selectedPageIndex] is Captured
            }
        // The third menu flag is true as soon as at least one page has been captured, whatever is
        // selected.
        val isConnectionVisible = pageViewModels.any { it is Captured }
        view.showActionsPopupMenu(isSelectedPageCaptured, isConnectionVisible, xmlUISettings)
    }

    private fun updateActionState() {
        val mode = modeHolder?.mode ?: return
        if (mode.captureLimit is CaptureLimit.Fixed) {
            // At the limit, take-photo is hidden and the second button is shown; below it, the
            // reverse.
            view.updateCaptureButtons(!isCaptureLimitReached, isCaptureLimitReached)
        } else {
            view.updateCaptureButtons(visibleTakePhoto = true, visibleImportImage = true)
        }
        // Actions are shown only with more than one model, and enabled only when the selected
        // model is a captured page.
        val isActionsVisible = pageViewModels.size > 1
        val isActionsEnabled =
            if (selectedPageIndex < 0 || pageViewModels.size <= selectedPageIndex) {
                false
            } else {
                pageViewModels[selectedPageIndex] is Captured
            }
        view.updateActions(isActionsEnabled, isActionsVisible)
    }

    /**
     * Consumes the back press only when the capture limit is reached, by calling onClose.
     * Otherwise it returns false and leaves the press unhandled here.
     */
    override fun backHandled(): Boolean {
        if (isCaptureLimitReached) {
            actions?.onClose()
            return true
        }
        return false
    }

    companion object {

        const val NO_INDEX = -1

        private fun indexOfPageIdInPageViewModels(
            pageViewModels: Array<PageViewModel>,
            pageId: String
        ): Int {
            val index = pageViewModels.indexOfFirst { it is Captured && it.pageId == pageId }
            // indexOfFirst returns -1 when no captured model has the id; this maps that case to
            // the first position.
            return if (index in 0 until pageViewModels.size) index else 0
        }
    }
}
