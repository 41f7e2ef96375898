/*
 * Shows the captured pages of a multi-page scan in a swipeable pager, with buttons to add, crop,
 * rotate, delete and finish. The fragment is a passive view: clicks, popup-menu picks and pager
 * swipes go straight to a PageViewerPresenter, and the presenter calls back through the
 * PageViewerView methods to fill the pager, enable or hide buttons, show dialogs and set the page
 * counter. Widget references exist only between onViewCreated and onDestroyView, so the safe-call
 * widget updates do nothing outside that window. The selected index survives recreation through
 * saved state, while the start page id is read once from the arguments.
 */
package com.mitavik.mobile.uicomponents.internal.ui.screen.multipage.viewer

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.Button
import android.widget.ImageButton
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.mitavik.mobile.uicomponents.R
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.CaptureMode
import com.mitavik.mobile.uicomponents.internal.scenario.multipage.ImageLoader
import com.mitavik.mobile.uicomponents.internal.ui.setEnabledState
import com.mitavik.mobile.uicomponents.internal.ui.setVisible
import com.mitavik.mobile.uicomponents.internal.ui.widget.capture.XmlUISettings

internal class PageViewerFragment : Fragment(), PageViewerView, View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    // Instance fields
    private val pagesAdapter = PagesAdapter()
    /**
     * Created in onCreate, which runs before onViewCreated, so the listeners wired there can
     * already reference it.
     */
    private lateinit var presenter: PageViewerPresenter

    /**
     * Holds -1 until something is restored or selected. After that it follows every pager
     * selection so onSaveInstanceState can store it.
     */
    private var selectedPageIndex = NO_PAGE_INDEX

    private var addPageBtn: Button? = null
    private var cropPageBtn: ImageButton? = null
    private var rotatePageBtn: ImageButton? = null
    private var deletePageBtn: ImageButton? = null
    private var actionsPopupMenuBtn: ImageButton? = null

    private var doneBtn: Button? = null
    private var pageNumberText: TextView? = null
    private var pagesViewPager: MultiPageViewPager? = null
    private var progressView: ProgressBar? = null

    /**
     * Every confirmation dialog is added here when shown so onDestroy can dismiss it. Entries are
     * never removed, so the list keeps growing for the fragment's lifetime.
     */
    private val dialogList = mutableListOf<Dialog>()

    // Lifecycle events

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The start page id is nullable: newInstance accepts null, and a missing argument also
        // gives null.
        val startPageIndex = arguments?.getString(START_PAGE_ID_KEY)
        // Removed right after reading so the id is consumed once; a later read from these
        // arguments would yield null.
        arguments?.remove(START_PAGE_ID_KEY)
        // On first creation there is no saved state and this becomes -1. After recreation it is
        // the last index the pager reported.
        selectedPageIndex = savedInstanceState?.getInt(SELECTED_INDEX_KEY, NO_PAGE_INDEX) ?: NO_PAGE_INDEX
        // Gets both the requested start page and the restored index; this code does not show which
        // one wins.
        presenter = PageViewerPresenter(this, startPageIndex, selectedPageIndex)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written before the super call, though the order does not matter here since the key is
        // private to this class.
        outState.putInt(SELECTED_INDEX_KEY, selectedPageIndex)
        super.onSaveInstanceState(outState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.uic_scenario_multipage_viewer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pagesViewPager = view.findViewById(R.id.uic_multipage_image_capture_pages)
        pagesViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
            // The field is updated first, then the presenter is told, then the adapter refreshes,
            // so each step sees the new position.
            override fun onPageSelected(position: Int) {
                selectedPageIndex = position
                presenter.onPageSelected(position)
                pagesAdapter.onPageSelectionChanged()
            }
        })

        // The adapter may still lack an image loader here; initPagerAdapter sets it later from the
        // presenter.
        pagesViewPager?.let { it.setAdapter(pagesAdapter) }
        // A tap on a page placeholder in the adapter goes directly to the presenter, not through
        // onClick.
        pagesAdapter.onPageClicked = presenter::onPagePlaceholderClick

        doneBtn = view.findViewById<Button>(R.id.uic_multipage_image_capture_done_btn)?.apply {
            setOnClickListener(this@PageViewerFragment)
        }

        // No click listener is attached here; showMode attaches it, so the add button does nothing
        // until the presenter calls showMode.
        addPageBtn = view.findViewById(R.id.uic_multipage_image_capture_add_page_btn)

        deletePageBtn = view.findViewById<ImageButton>(R.id.uic_multipage_image_capture_delete_page_btn)?.apply {
            setOnClickListener(this@PageViewerFragment)
        }
        rotatePageBtn = view.findViewById<ImageButton>(R.id.uic_multipage_image_capture_rotate_page_btn).apply {
            setOnClickListener(this@PageViewerFragment)
        }
        cropPageBtn = view.findViewById<ImageButton>(R.id.uic_multipage_image_capture_crop_page_btn).apply {
            setOnClickListener(this@PageViewerFragment)
        }
        actionsPopupMenuBtn = view.findViewById<ImageButton>(R.id.uic_multipage_image_capture_actions_popup_menu_btn).apply {
            setOnClickListener(this@PageViewerFragment)
        }
        pageNumberText = view.findViewById(R.id.uic_page_text)

        progressView = view.findViewById(R.id.uic_multipage_viewer_progress_bar)

        // Runs only after every widget is looked up, so the presenter's first callbacks find
        // non-null views.
        presenter.onStart()
    }

    override fun onDestroyView() {
        // The presenter is stopped before the references are cleared, while the widgets still
        // exist.
        presenter.onStop()
        addPageBtn = null
        doneBtn = null
        pagesViewPager = null
        pageNumberText = null
        cropPageBtn = null
        rotatePageBtn = null
        deletePageBtn = null
        actionsPopupMenuBtn = null
        progressView = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Dialogs are dismissed in onDestroy rather than onDestroyView, so they stay open across a
        // view-only teardown.
        dialogList.forEach { it.dismiss() }
        super.onDestroy()
    }

    // Click listeners

    override fun onClick(view: View) {
        // The delete button and the popup delete item share one id, so both routes lead to
        // onDeletePageClick. Any id that is not listed throws.
        when (view.id) {
            R.id.uic_multipage_image_capture_add_page_btn -> presenter.onAddClick()
            R.id.uic_multipage_image_capture_done_btn -> presenter.onDoneClick()
            R.id.uic_multipage_image_capture_delete_page_btn -> presenter.onDeletePageClick()
            R.id.uic_multipage_image_capture_rotate_page_btn -> presenter.onRotateClick()
            R.id.uic_multipage_image_capture_crop_page_btn -> presenter.onCropClick()
            R.id.uic_multipage_image_capture_actions_popup_menu_btn -> presenter.onActionsPopupMenuClick()
            else -> throw IllegalStateException("Unknown button click")
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.uic_multipage_image_capture_retake_page_btn -> presenter.onRetakeClick()
            R.id.uic_multipage_image_capture_delete_page_btn -> presenter.onDeletePageClick()
            R.id.uic_multipage_image_capture_delete_all_pages_btn -> presenter.onDeleteAllClick()
            else -> throw IllegalStateException("Unknown menu item click")
        }
        // Returning true marks the menu click as handled.
        return true
    }

    // Interaction with scenario

    override fun initPagerAdapter(imageLoader: ImageLoader) {
        pagesAdapter.imageLoader = imageLoader
    }

    override fun close() {
        // Pops every back-stack entry down to and including the one recorded under
        // BACK_STACK_NAME. It needs the fragment to be attached.
        requireFragmentManager().popBackStack(BACK_STACK_NAME, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun applyWindowInsets(insets: WindowInsets) {
        // Passes the insets on to the root view, if there is one, and ignores the returned insets.
        view?.onApplyWindowInsets(insets)
    }

    override fun applyStringsFromXmlSettings(settings: XmlUISettings) {
        doneBtn?.text = settings.multiPageImage.editorDoneButton
    }

    // View

    override fun showMode(xmlUISettings: XmlUISettings, mode: CaptureMode) {
        addPageBtn?.apply {
            setOnClickListener(this@PageViewerFragment)
            // In ordered mode the same button advances to the next document, so it gets the
            // next-document label instead of add-page.
            text = if (mode.ordered) {
                xmlUISettings.multiPageImage.editorNextDocumentButton
            } else {
                xmlUISettings.multiPageImage.editorAddPageButton
            }
        }

    }

    override fun updateCaptureButtons(
            addPageButtonEnabled: Boolean,
            doneButtonEnabled: Boolean
    ) {
        addPageBtn?.setEnabledState(addPageButtonEnabled)
        doneBtn?.setEnabledState(doneButtonEnabled)
    }

    override fun updateActions(
            isPerPageActionEnabled: Boolean,
            isAllPagesActionVisible: Boolean
    ) {
        cropPageBtn?.setEnabledState(isPerPageActionEnabled)
        rotatePageBtn?.setEnabledState(isPerPageActionEnabled)
        deletePageBtn?.setEnabledState(isPerPageActionEnabled)
        // The single delete button and the popup menu button are exclusive: when all-pages actions
        // are offered, delete moves into the popup menu.
        deletePageBtn?.setVisible(!isAllPagesActionVisible)
        actionsPopupMenuBtn?.setVisible(isAllPagesActionVisible)
        // The popup button is always re-enabled here, which undoes the disabling done by
        // showProgressView(true).
        actionsPopupMenuBtn?.setEnabledState(true)
    }

    override fun updateTint(@ColorRes buttonColorRes: Int) {
        val tintColor = ContextCompat.getColorStateList(requireContext(), buttonColorRes)
        rotatePageBtn?.imageTintList = tintColor
        cropPageBtn?.imageTintList = tintColor
        deletePageBtn?.imageTintList = tintColor
        actionsPopupMenuBtn?.imageTintList = tintColor
    }

    override fun showProgressView(showProgress: Boolean) {
        // While progress shows, every action button and pager swiping is locked.
        if (showProgress) {
            progressView?.setVisible(true)
            cropPageBtn?.setEnabledState(false)
            rotatePageBtn?.setEnabledState(false)
            deletePageBtn?.setEnabledState(false)
            actionsPopupMenuBtn?.setEnabledState(false)
            addPageBtn?.setEnabledState(false)
            doneBtn?.setEnabledState(false)
            pagesViewPager?.setPagingEnabled(false)
        } else {
            // Hiding progress restores only paging. The buttons stay disabled until
            // updateCaptureButtons or updateActions runs again.
            progressView?.setVisible(false)
            pagesViewPager?.setPagingEnabled(true)
        }
    }

    override fun showPages(pageViewModels: Array<PageViewModel>, currentPageIndex: Int, xmlUISettings: XmlUISettings) {
        // The adapter gets the new data before the current item is set, so the target index exists
        // in it.
        pagesAdapter.setPageViewModels(pageViewModels, xmlUISettings)
        pagesViewPager?.setCurrentItem(currentPageIndex)
    }

    override fun showDeletePageConfirmationDialog(xmlUISettings: XmlUISettings) {
        // The positive button asks the presenter to delete the page. The negative button only
        // closes the dialog.
        AlertDialog.Builder(requireContext())
                .setTitle(xmlUISettings.multiPageImage.editorDeletePageWarningTitle)
                .setMessage(xmlUISettings.multiPageImage.editorDeletePageWarningMessage)
                .setPositiveButton(xmlUISettings.multiPageImage.editorDeletePageWarningPositiveButton) { _, _ ->
                    presenter.onDeletePageConfirmed()
                }
                .setNegativeButton(xmlUISettings.multiPageImage.editorDeletePageWarningNegativeButton) { _, _ -> }
                .show().let(dialogList::add)
    }

    override fun showDeleteAllConfirmationDialog(xmlUISettings: XmlUISettings) {
        // Built the same way as the single-page dialog, but confirming calls onDeleteAllConfirmed.
        AlertDialog.Builder(requireContext())
                .setTitle(xmlUISettings.multiPageImage.editorDeleteAllWarningTitle)
                .setMessage(xmlUISettings.multiPageImage.editorDeleteAllWarningMessage)
                .setPositiveButton(xmlUISettings.multiPageImage.editorDeleteAllWarningPositiveButton) { _, _ ->
                    presenter.onDeleteAllConfirmed()
                }
                .setNegativeButton(xmlUISettings.multiPageImage.editorDeleteAllWarningNegativeButton) { _, _ -> }
                .show().let(dialogList::add)
    }

    override fun showActionsPopupMenu(
        isPerPageActionsEnabled: Boolean,
        isAllPagesActionsEnabled: Boolean,
        xmlUISettings: XmlUISettings
    ) {
        // The popup is inflated with a themed context so it takes the menu style instead of the
        // host theme.
        val themeWrapper = ContextThemeWrapper(context, R.style.MultiPageEditorPopupMenuTheme)
        // Anchored to the popup button. If the view has been destroyed, this reference is null.
        val popupMenu = PopupMenu(themeWrapper, actionsPopupMenuBtn).apply {
            inflate(R.menu.uic_multipage_page_viewer_popup_menu)
        }

        popupMenu.menu.apply {
            // Items are disabled rather than removed, so the menu always shows all three entries.
            if (!isPerPageActionsEnabled) {
                findItem(R.id.uic_multipage_image_capture_retake_page_btn).isEnabled = false
                findItem(R.id.uic_multipage_image_capture_delete_page_btn).isEnabled = false
            }
            if (!isAllPagesActionsEnabled) {
                findItem(R.id.uic_multipage_image_capture_delete_all_pages_btn).isEnabled = false
            }
        }

        popupMenu.menu.apply {
            // Titles come from the XML settings, replacing the ones defined in the menu resource.
            findItem(R.id.uic_multipage_image_capture_retake_page_btn).setTitle(xmlUISettings.multiPageImage.editorRetake)
            findItem(R.id.uic_multipage_image_capture_delete_page_btn).setTitle(xmlUISettings.multiPageImage.editorDeletePage)
            findItem(R.id.uic_multipage_image_capture_delete_all_pages_btn).setTitle(xmlUISettings.multiPageImage.editorDeleteAll)
        }

        //We want to leave Retake and Delete items uncolored
        popupMenu.menu.apply {
            // The colour is applied only when delete-all is enabled. The span covers the whole
            // title; a ten-character title gets the span over 0 to 10.
            if (isAllPagesActionsEnabled) {
                val deleteAllItem = findItem(R.id.uic_multipage_image_capture_delete_all_pages_btn)
                val deleteAllTitle = deleteAllItem.title
                val spannableDeleteAllTitle = SpannableString(deleteAllTitle)
                val deleteAllColor = ContextCompat.getColor(requireContext(), R.color.uic_editor_delete_all_color)
                spannableDeleteAllTitle.setSpan(ForegroundColorSpan(deleteAllColor), 0, deleteAllTitle.length, 0)
                deleteAllItem.title = spannableDeleteAllTitle
            }
        }
        // Picks go to onMenuItemClick, which maps the item ids to presenter calls.
        popupMenu.setOnMenuItemClickListener(this)
        popupMenu.show()
    }

    override fun showPageNumber(xmlUISettings: XmlUISettings, number: Int, count: Int) {
        // The index is zero-based, so number 0 with count 3 is formatted with 1 and 3. A count of
        // 0 or an index of -1 gives an empty label.
        pageNumberText?.text = if (count > 0 && number >= 0) {
            resources.getString(xmlUISettings.multiPageImage.editorCurrentDocumentIndexRes, number + 1, count)
        } else {
            ""
        }
    }

    companion object {
        /**
         * This must match the name used when the transaction was added to the back stack, or close
         * will not find the entry.
         */
        const val BACK_STACK_NAME = "page_viewer_fragment"
        private const val START_PAGE_ID_KEY = "START_PAGE_ID_KEY"
        private const val SELECTED_INDEX_KEY = "SELECTED_INDEX_KEY"
        private const val NO_PAGE_INDEX = -1

        /**
         * The start id is stored even when it is null.
         */
        fun newInstance(startPageId: String?): Fragment =
                PageViewerFragment().apply {
                    arguments = Bundle().also { it.putString(START_PAGE_ID_KEY, startPageId) }
                }
    }

}
